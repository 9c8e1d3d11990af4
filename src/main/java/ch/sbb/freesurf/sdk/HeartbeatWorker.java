/*
 * Runs as a WorkManager job that hands one heartbeat to the FreeSurfManager singleton on the main
 * thread. doWork reports success once the heartbeat is posted, and failure when the manager cannot
 * be obtained or any other exception occurs, logging the reason in each failing case.
 */
package ch.sbb.freesurf.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * This WorkManager calls the {@link FreeSurfManager#sendHeartbeat()} method when the {@link WorkManagerBackgroundHeartbeatScheduler} is used
 */
public class HeartbeatWorker extends Worker {

    public HeartbeatWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            FreeSurfManager freeSurfManager = FreeSurfManager.getInstance();

            FreeSurfLogger.d("Heartbeat worker: Trigger by WorkManager");

            // Executing the heartbeat on the main thread
            new Handler(Looper.getMainLooper()).post(freeSurfManager::sendHeartbeat);

            // Success only means the heartbeat was queued on the main looper; the heartbeat runs
            // later and its outcome never reaches WorkManager.
            return Result.success();
        } catch (IllegalStateException e) {
            FreeSurfLogger.e(e, "Heartbeat worker: Failed to get instance of FreeSurfManager in HeartbeatWorker because it is not initialized");
        } catch (Exception e) {
            FreeSurfLogger.e(e, "Heartbeat worker: Other error");
        }

        return Result.failure();
    }
}
