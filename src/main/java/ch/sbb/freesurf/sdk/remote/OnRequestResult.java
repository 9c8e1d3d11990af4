/*
 * Merges Volley's success listener with an error callback that receives the already mapped
 * FreeSurfError.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.FreeSurfError;

import com.android.volley.Response;

/**
 * Combine error and response listener
 */
public interface OnRequestResult<T> extends Response.Listener<T>{

    void onError(final FreeSurfError error);
}
