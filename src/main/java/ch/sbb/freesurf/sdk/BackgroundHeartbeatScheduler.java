package ch.sbb.freesurf.sdk;

import java.util.concurrent.TimeUnit;

/**
 * Interface for a background heartbeat scheduler that can be implemented to customize the way the {@link FreeSurfManager} sends
 * Heartbeats in the background. The implementation must schedule a call to the {@link FreeSurfManager#sendHeartbeat()} method
 * after a period of time indicated by the <code>time</code> param.
 *
 * <p>IMPORTANT: schedules are ALWAYS one off, meaning that each call to the {@link FreeSurfManager#sendHeartbeat()} must
 *  schedule when the next call should occur
 * </p>
 */
public interface BackgroundHeartbeatScheduler {

    /**
     * Schedules a {@link FreeSurfManager#sendHeartbeat()} call for the given amount of <code>time</code> in <code>timeUnit</code>
     *
     * @param time     the time interval
     * @param timeUnit the time unit for the <code>time</code> param
     */
    void schedule(long time, TimeUnit timeUnit);

    /**
     * Cancel any scheduled heartbeat
     */
    void cancel();
}
