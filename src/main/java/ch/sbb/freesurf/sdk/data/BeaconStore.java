/*
 * Every method locks the same instance, so add can run while another thread reads or updates the
 * collections. add files Eddystone EIDs, skipping those marked failed, and turns every beacon into
 * a BeaconInfo. failed moves EIDs from the collected set to the blocked one, and clear empties all
 * three collections.
 */
package ch.sbb.freesurf.sdk.data;

import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon;
import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneBeacon;
import ch.sbb.freesurf.sdk.remote.BeaconInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects the beacons seen since the last clear. The getters return copies, so a set sent with a
 * request can later be passed to failed unchanged.
 */
public class BeaconStore {

    private final Set<String> eids = new HashSet<>();
    /**
     * Keyed by supplier and device, so only the latest reading of each beacon is kept.
     */
    private final Map<Integer, BeaconInfo> infos = new HashMap<>();
    /**
     * EIDs the backend did not know. They are not collected again until clear.
     */
    private final Set<String> failedEids = new HashSet<>();

    public synchronized void add(Collection<? extends BaseBeacon> beacons) {
        for (BaseBeacon beacon : beacons) {
            if (beacon instanceof EddystoneBeacon) {
                String eid = ((EddystoneBeacon) beacon).getEid();
                if (!failedEids.contains(eid)) {
                    eids.add(eid);
                }
            }
            // Runs for every beacon, Eddystone ones included; beacons for which fromBeacon returns
            // null are skipped.
            BeaconInfo info = BeaconInfo.Companion.fromBeacon(beacon);
            if (info != null) {
                infos.put(info.getEqualityHashCode(), info);
            }
        }
    }

    public synchronized Set<String> getEids() {
        return new HashSet<>(eids);
    }

    public synchronized Set<BeaconInfo> getInfos() {
        return new HashSet<>(infos.values());
    }

    public synchronized void failed(Set<String> failedEids) {
        // After failed({"a"}), "a" is gone from getEids, and later adds of that beacon skip it
        // until clear.
        eids.removeAll(failedEids);
        this.failedEids.addAll(failedEids);
    }

    /**
     * Only EIDs count, since a heartbeat is sent only with EIDs.
     */
    public synchronized boolean isEmpty() {
        return eids.isEmpty();
    }

    public synchronized void clear() {
        eids.clear();
        infos.clear();
        // Clearing failedEids as well lets previously rejected EIDs be collected again.
        failedEids.clear();
    }
}
