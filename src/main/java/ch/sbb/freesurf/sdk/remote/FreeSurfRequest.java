/*
 * Base for every back-end call: it wraps Volley's JsonRequest, supplies the caller's headers and
 * tag, and routes both outcomes to one OnRequestResult listener. Successes pass through
 * deliverResponse unchanged, and failures go through deliverError, which turns the VolleyError
 * into a FreeSurfError. For server and auth failures it derives an ErrorCode from the status or
 * from the body's code attribute. It then asks the subclass through isErrorCodePossible whether
 * that code is expected, and falls back to UnknownError if not. Subclasses supply the URL, body,
 * parsing and allowed codes.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.FreeSurfError;
import ch.sbb.freesurf.sdk.FreeSurfLogger;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FreeSurfRequest<T> extends JsonRequest<T> {

    private static final String ATTRIBUTE_NAME_MESSAGE = "message";

    private final Map<String, String> headers;
    private final OnRequestResult<T> listener;

    FreeSurfRequest(final int method,
                    final String url,
                    final Map<String, String> headers,
                    final String requestBody,
                    final OnRequestResult<T> listener,
                    final String tag) {

        // Volley gets the listener as its success listener and no error listener; errors are
        // handled by the deliverError override instead.
        super(method, url, requestBody, listener, null);
        this.headers = headers;
        this.listener = listener;
        // The tag lets FreeSurfService cancel all pending calls of one kind with
        // RequestQueue.cancelAll.
        setTag(tag);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            return super.getHeaders();
        } else {
            return headers;
        }
    }

    @Override
    protected void deliverResponse(final T data) {
        listener.onResponse(data);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Starts as UnknownError so that any VolleyError type not matched below, such as a
        // ParseError from a subclass, still reaches the listener, after a warning log.
        FreeSurfError freeSurfError = new FreeSurfError.UnknownError();
        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested before
        // the NetworkError branch; otherwise it would surface as NetworkingError instead of
        // NoNetwork.
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            freeSurfError = mapErrorCodeToFreeSurfError(error.networkResponse);
        } else if (error instanceof NoConnectionError) {
            freeSurfError = new FreeSurfError.NoNetwork();
        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
            freeSurfError = new FreeSurfError.NetworkingError();
        } else {
            FreeSurfLogger.w(error, "Failed to map VolleyError to FreeSurfError.");
        }
        listener.onError(freeSurfError);
    }

    private FreeSurfError mapErrorCodeToFreeSurfError(NetworkResponse response) {
        ErrorCode errorCode = parseErrorFromResponse(response);
        // For example, a 401 maps to UNAUTHORIZED, which ValidationRequest does not list, so a
        // failed validation reports UnknownError while a failed heartbeat reports Unauthorized.
        if (!isErrorCodePossible(errorCode)) {
            return new FreeSurfError.UnknownError();
        }
        FreeSurfError error;
        switch (errorCode) {
            case PROVIDER_NOT_SUPPORTED:
                // The back-end's message text is passed along; it is an empty string when the body
                // lacks it or is not JSON.
                String message = getAttributeFromResponse(response, ATTRIBUTE_NAME_MESSAGE);
                error = new FreeSurfError.ProviderNotSupported(message);
                break;
            case PROVIDER_DEACTIVATED:
                error = new FreeSurfError.ProviderDeactivated();
                break;
            case NO_REGISTRATION_REQUEST:
                error = new FreeSurfError.NoRegistrationRequest();
                break;
            case WRONG_VALIDATIONCODE:
                error = new FreeSurfError.WrongValidationCode();
                break;
            case PROVIDER_REJECT_ACTIVATION:
                error = new FreeSurfError.ProviderRejectActivation();
                break;
            case BEACON_UNKNOWN:
                error = new FreeSurfError.NoValidSbbBeacons();
                break;
            case NOT_REGISTERED:
                error = new FreeSurfError.NotRegistered();
                break;
            case UNAUTHORIZED:
                error = new FreeSurfError.Unauthorized();
                break;
            case BACKEND_ERROR:
            // SMS failures reach callers as a generic BackendError.
            case SMS_SEND_FAILED:
                error = new FreeSurfError.BackendError();
                break;
            case PROVIDER_ERROR:
                error = new FreeSurfError.ProviderError();
                break;
            case VALIDATIONCODE_ERROR:
                error = new FreeSurfError.ValidationCodeError();
                break;
            case UNKNOWN_ERROR:
            default:
                error = new FreeSurfError.UnknownError();
                break;
        }

        return error;
    }

    /**
     * Return true when errors with the given error code are possible for this request,
     * false otherwise.
     */
    abstract boolean isErrorCodePossible(final ErrorCode errorCode);

    private ErrorCode parseErrorFromResponse(NetworkResponse response) {

        // Statuses 401 and 500 decide the code regardless of the body. Any other status relies on
        // the body's code attribute naming an enum constant exactly; for example,
        // {"code":"BEACON_UNKNOWN"} gives BEACON_UNKNOWN.
        switch (response.statusCode) {
            case 401:
                return ErrorCode.UNAUTHORIZED;
            case 500:
                return ErrorCode.BACKEND_ERROR;
            default:
                try {
                    String code = getAttributeFromResponse(response, "code");
                    return ErrorCode.valueOf(code);
                } catch (IllegalArgumentException e) {
                    return ErrorCode.UNKNOWN_ERROR;
                }
        }
    }

    private String getAttributeFromResponse(final NetworkResponse response,
                                            final String attributeName) {
        String value;
        try {
            JSONObject data = getDataFromResponse(response);
            value = data.getString(attributeName);
        } catch (JSONException e) {
            value = "";
            FreeSurfLogger.e(e, "Failed to parse value mapped by %s from error. %s", attributeName,
                    response);
        }
        return value;
    }

    private JSONObject getDataFromResponse(final NetworkResponse response) {
        JSONObject data;
        try {
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers)
            );
            data = new JSONObject(jsonString);

        } catch (UnsupportedEncodingException | JSONException e) {
            // An empty object instead of null lets the caller's getString fail with JSONException,
            // which the caller already handles.
            data = new JSONObject();
            FreeSurfLogger.e(e, "Failed to JSON from network response. %s", response);
        }
        return data;
    }
}
