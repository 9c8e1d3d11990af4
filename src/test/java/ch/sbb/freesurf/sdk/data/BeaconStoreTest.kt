/*
 * Plain JVM tests of BeaconStore. They check that only EID readings make the store non-empty, that
 * eids and infos hand out snapshots which survive clear, and that EIDs marked failed are not
 * collected again until the next clear.
 */
package ch.sbb.freesurf.sdk.data

import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneUicBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.Uic
import ch.sbb.freesurf.sdk.remote.BeaconInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BeaconStoreTest {

    private val store = BeaconStore()

    private fun eid(eid: String) = EddystoneBeacon("a", eid, -70, 1.0, 0, 0)

    private fun uic(rssi: Int) = EddystoneUicBeacon("a", rssi, -59, Uic("508512345671"), "A01", 1.0, 0, 0)

    @Test
    fun keepsLatestReadingPerDeviceAndHandsOutSnapshots() {
        // Both UIC readings come from device "a". They leave the store empty, because isEmpty
        // counts EIDs, and infos keeps only the later reading at -60.
        store.add(listOf(uic(-80), uic(-60)))
        assertTrue(store.isEmpty)
        store.add(listOf(eid("e1")))
        assertFalse(store.isEmpty)

        val eids = store.eids
        val infos = store.infos
        // The snapshots were taken before clear and still hold their values afterwards.
        store.clear()

        assertEquals(setOf("e1"), eids)
        assertEquals(setOf(BeaconInfo("WavePointer", "UIC{value='50 85 1 234 567-1'}, A01", -60, "", 0)), infos)
        assertTrue(store.isEmpty && store.infos.isEmpty())
    }

    @Test
    fun failedEidsAreNotCollectedAgainUntilClear() {
        store.add(listOf(eid("e1"), eid("e2")))
        store.failed(setOf("e1"))
        store.add(listOf(eid("e1")))
        // e1 is excluded once it has been marked failed, even when it is added again.
        assertEquals(setOf("e2"), store.eids)

        store.clear()
        store.add(listOf(eid("e1")))
        assertEquals(setOf("e1"), store.eids)
    }
}
