/*
 * Ends a session with a GET on the session's end path; the response body is ignored, so success
 * carries an empty EndSessionResult.
 */
package ch.sbb.freesurf.sdk.remote;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * This call ends a current session.
 */
class EndSessionRequest extends FreeSurfRequest<EndSessionResult> {

    static final String TAG = "endSession";

    EndSessionRequest(final String baseUrl,
                      final Map<String, String> headers,
                      final String sessionId,
                      final OnRequestResult<EndSessionResult> listener) {

        super(Method.GET, baseUrl + "/session/" + sessionId + "/end", headers, null, listener,
                TAG);
    }

    @Override
    protected Response<EndSessionResult> parseNetworkResponse(final NetworkResponse response) {
        // Any response Volley hands to parsing counts as success, and the body is never read.
        return Response.success(new EndSessionResult(), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    boolean isErrorCodePossible(final ErrorCode errorCode) {
        // The provider codes arrive only through the body's code attribute; UNAUTHORIZED and
        // BACKEND_ERROR can also come from statuses 401 and 500.
        switch (errorCode) {
            case PROVIDER_DEACTIVATED:
            case UNAUTHORIZED:
            case BACKEND_ERROR:
            case PROVIDER_ERROR:
                return true;
            default:
                return false;
        }
    }
}
