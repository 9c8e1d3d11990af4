/*
 * Lets a domain value name the analytics Event that is reported for it.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.data.FirebaseAnalyticsReporting

interface Analyticable {
    val log: FirebaseAnalyticsReporting.Event
}
