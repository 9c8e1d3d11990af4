package ch.sbb.freesurf.sdk.bluetooth;

/**
 * Callback that must be implemented to handle region enter or exit.
 */
public interface OnRegionChangeListener {

    /**
     * This callback is sent when entering or exiting a train, which is implemented using
     * Bluetooth beacons.
     */
    void onRegionStateChanged(State state);

    /**
     * Scanner maps every monitor state other than INSIDE to OUTSIDE.
     */
    enum State {
        INSIDE, OUTSIDE
    }
}
