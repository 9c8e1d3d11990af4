/*
 * Adapts AltBeacon's Logger interface to Timber so that library log output reaches the app's
 * Timber trees. Every method ignores the tag the library passes and logs under the fixed tag
 * AltBeacon at the same level. The message and format arguments pass through unchanged, with the
 * throwable placed first where one is given.
 */
package ch.sbb.freesurf.sdk.bluetooth;

import org.altbeacon.beacon.logging.Logger;

import timber.log.Timber;

class TimberLogger implements Logger {
    private static final String TAG = "AltBeacon";

    @Override
    public void v(String tag, String message, Object... args) {
        // Timber.tag applies only to the next log call, so each method sets it again right before
        // logging.
        Timber.tag(TAG).v(message, args);
    }

    @Override
    public void v(Throwable throwable, String tag, String message, Object... args) {
        Timber.tag(TAG).v(throwable, message, args);
    }

    @Override
    public void d(String tag, String message, Object... args) {
        Timber.tag(TAG).d(message, args);
    }

    @Override
    public void d(Throwable throwable, String tag, String message, Object... args) {
        Timber.tag(TAG).d(throwable, message, args);
    }

    @Override
    public void i(String tag, String message, Object... args) {
        Timber.tag(TAG).i(message, args);
    }

    @Override
    public void i(Throwable throwable, String tag, String message, Object... args) {
        Timber.tag(TAG).i(throwable, message, args);
    }

    @Override
    public void w(String tag, String message, Object... args) {
        Timber.tag(TAG).w(message, args);
    }

    @Override
    public void w(Throwable throwable, String tag, String message, Object... args) {
        Timber.tag(TAG).w(throwable, message, args);
    }

    @Override
    public void e(String tag, String message, Object... args) {
        Timber.tag(TAG).e(message, args);
    }

    @Override
    public void e(Throwable throwable, String tag, String message, Object... args) {
        Timber.tag(TAG).e(throwable, message, args);
    }
}
