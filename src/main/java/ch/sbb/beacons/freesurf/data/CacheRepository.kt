package ch.sbb.beacons.freesurf.data

class CacheRepository {
    /**
     * Cached phone number.
     */
    var phoneNumber = ""
}
