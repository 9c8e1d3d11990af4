/*
 * Callback that receives a FreeSurfError, whose subclass names the error kind.
 */
package ch.sbb.freesurf.sdk;

public interface ErrorCallback {
    void onError(FreeSurfError error);
}
