/*
 * Holds a Kontakt.io beacon's UID, firmware version, battery level, signal strength, UIC and
 * location. The fields are filled through a Builder that writes into one instance created in its
 * constructor and returns it from build(). setUicAndLocation splits the Bluetooth name into a
 * 12-character UIC and a 3-character location. equals and hashCode use only the UID.
 */
package ch.sbb.freesurf.sdk.beacon;

/**
 * Data class for containing Kontakt.io beacons.
 */
public class KontaktBeacon extends FSBeacon {
    private String uid;
    private int firmwareVersionMajor;
    private int firmwareVersionMinor;
    private int batteryLevel;
    /**
     * BeaconFactory fills this with the RSSI reported for the sighting.
     */
    private int rss;
    private UIC uic;
    private String beaconLocation;

    private KontaktBeacon() {
    }

    public String getUid() {
        return uid;
    }

    public int getFirmwareVersionMajor() {
        return firmwareVersionMajor;
    }

    public int getFirmwareVersionMinor() {
        return firmwareVersionMinor;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getRss() {
        return rss;
    }

    UIC getUic() {
        return uic;
    }

    @Override
    public String toString() {
        return "KontaktBeacon{" +
               "uid=" + this.uid +
               ", firmwareVersionMajor=" + this.firmwareVersionMajor +
               ", firmwareVersionMinor=" + this.firmwareVersionMinor +
               ", batteryLevel=" + this.batteryLevel +
               ", rss=" + this.rss +
               ", uic=" + (uic != null ? this.uic.toString() : "") +
               ", beaconLocation='" + this.beaconLocation +
               '\'' +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KontaktBeacon that = (KontaktBeacon) o;

        // The UID must be set before equals or hashCode is used, because both call methods on uid
        // directly.
        return uid.equals(that.uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    public static class Builder {
        private final KontaktBeacon kontaktBeacon;

        public Builder() {
            kontaktBeacon = new KontaktBeacon();
        }

        public KontaktBeacon build() {
            return kontaktBeacon;
        }

        /**
         * Sets the UIC and beacon location from the complete bluetooth name.
         * The first 12 characters are the UIC, the next 3 the beacon location.
         *
         * @param name The complete Bluetooth name of the beacon.
         */
        public Builder setUicAndLocation(String name) {
            // Names of 15 characters or more are accepted. For a 17-character name, characters 0
            // to 11 become the UIC, 12 to 14 the location, and the last two are ignored.
            if (name == null || name.length() < 15) {
                throw new IllegalArgumentException("Invalid Bluetooth name for Kontakt.io beacon for FreeSurf: " + name);
            }

            String uicWithCheckSum = name.substring(0, 12);
            // The UIC is set before the location, so if the UIC constructor throws, the location
            // is never written.
            kontaktBeacon.uic = new UIC(uicWithCheckSum);
            kontaktBeacon.beaconLocation = name.substring(12, 15);

            return this;
        }

        public Builder setUid(String uid) {
            kontaktBeacon.uid = uid;
            return this;
        }

        public Builder setFirmwareVersionMajor(int firmwareVersionMajor) {
            kontaktBeacon.firmwareVersionMajor = firmwareVersionMajor;
            return this;
        }

        public Builder setFirmwareVersionMinor(int firmwareVersionMinor) {
            kontaktBeacon.firmwareVersionMinor = firmwareVersionMinor;
            return this;
        }

        public Builder setBatteryLevel(int batteryLevel) {
            kontaktBeacon.batteryLevel = batteryLevel;
            return this;
        }

        public Builder setRss(int rss) {
            kontaktBeacon.rss = rss;
            return this;
        }
    }
}
