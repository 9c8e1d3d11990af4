package ch.sbb.freesurf.sdk;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * WorkManagerBackgroundHeartbeatScheduler schedules heartbeats in background as one-time WorkManager requests
 * that run the {@link HeartbeatWorker}.
 */
public class WorkManagerBackgroundHeartbeatScheduler implements BackgroundHeartbeatScheduler {

    /**
     * All requests share this one tag, so cancel removes every pending heartbeat at once.
     */
    private static final String TAG = "HeartbeatWorker";

    private WorkManager workManager;

    /**
     * Constructor of the scheduler
     *
     * @param context the context of the application
     */
    public WorkManagerBackgroundHeartbeatScheduler(Context context) {
        workManager = WorkManager.getInstance(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancel() {
        workManager.cancelAllWorkByTag(TAG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void schedule(long interval, TimeUnit timeUnit) {
        // The request is not unique work, so calling schedule twice before one runs enqueues two
        // heartbeats. Callers rely on cancel to prevent that.
        OneTimeWorkRequest heartbeatRequest = new OneTimeWorkRequest.Builder(HeartbeatWorker.class)
                .setInitialDelay(interval, timeUnit)
                .addTag(TAG)
                .build();

        workManager.enqueue(heartbeatRequest);
    }
}
