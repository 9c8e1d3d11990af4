/*
 * Static logging facade over Timber: every d, i, w and e overload forwards to log with an
 * android.util.Log priority, which drops messages below the level set by init and otherwise logs
 * them under FreeSurfManager.LOG_TAG. The level is shared static state and stays 0 until init
 * runs.
 */
package ch.sbb.freesurf.sdk;

import android.util.Log;

import timber.log.Timber;

public class FreeSurfLogger {

    private static int logLevel;

    public static void init(int logLevel) {
        FreeSurfLogger.logLevel = logLevel;

        Timber.forest().isEmpty();
    }

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, null, msg, args);
    }

    public static void d(Throwable tr, String msg, Object... args) {
        log(Log.DEBUG, tr, msg, args);
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, null, msg, args);
    }

    public static void i(Throwable tr, String msg, Object... args) {
        log(Log.INFO, tr, msg, args);
    }

    public static void w(String msg, Object... args) {
        log(Log.WARN, null, msg, args);
    }

    public static void w(Throwable tr, String msg, Object... args) {
        log(Log.WARN, tr, msg, args);
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, null, msg, args);
    }

    public static void e(Throwable tr, String msg, Object... args) {
        log(Log.ERROR, tr, msg, args);
    }

    private static void log(int priority, Throwable t, String msg, Object... args) {
        // Priorities follow android.util.Log: with logLevel set to Log.INFO (4), d calls (3)
        // return here while i, w and e pass; the initial 0 lets everything through.
        if (priority < logLevel) {
            return;
        }

        Timber
                .tag(FreeSurfManager.LOG_TAG)
                .log(priority, t, msg, args);
    }
}
