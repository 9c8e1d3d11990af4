/*
 * Each beacon records its creation time in whole seconds since the epoch, truncated by integer
 * division.
 */
package ch.sbb.freesurf.sdk.beacon;

public abstract class FSBeacon {
    private final long timestamp = System.currentTimeMillis() / 1000;

    public long getTimestamp() {
        return timestamp;
    }
}
