/*
 * Holds the beatBefore value parsed from a heartbeat response, widened from the JSON int to a
 * long.
 */
package ch.sbb.freesurf.sdk.remote;

public class HeartbeatResult {

    private final long beatBefore;

    HeartbeatResult(long beatBefore) {
        this.beatBefore = beatBefore;
    }

    public long getBeatBefore() {
        return beatBefore;
    }

    @Override
    public String toString() {
        return "HeartbeatResult{" +
                "beatBefore=" + beatBefore +
                '}';
    }
}
