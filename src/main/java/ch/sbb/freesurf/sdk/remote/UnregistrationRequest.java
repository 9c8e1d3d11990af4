/*
 * Removes a registration with a GET on its unregister path; any successful response yields an
 * empty UnregistrationResult without reading the body.
 */
package ch.sbb.freesurf.sdk.remote;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * This call is used from the FreeSurf SDK to remove a registration from FreeSurf.
 * <p/>
 * The following errors are possible:
 * PROVIDER_DEACTIVATED, UNAUTHORIZED, BACKEND_ERROR, PROVIDER_ERROR
 */
class UnregistrationRequest extends FreeSurfRequest<UnregistrationResult> {

    static final String TAG = "unregistration";

    UnregistrationRequest(final String baseUrl,
                          final Map<String, String> headers,
                          final String registrationId,
                          final OnRequestResult<UnregistrationResult> listener) {
        // No body is sent; the Bearer token comes from the headers map that FreeSurfService
        // builds.
        super(Method.GET, baseUrl + "/registration/" + registrationId + "/unregister", headers,
                null, listener, TAG);
    }

    @Override
    protected Response<UnregistrationResult> parseNetworkResponse(NetworkResponse response) {
        // The body is ignored, so any response Volley passes to parsing is a success.
        return Response.success(new UnregistrationResult(), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    boolean isErrorCodePossible(ErrorCode errorCode) {
        // Same allowed codes as EndSessionRequest; for example, a body code NOT_REGISTERED is not
        // listed and becomes UnknownError.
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
