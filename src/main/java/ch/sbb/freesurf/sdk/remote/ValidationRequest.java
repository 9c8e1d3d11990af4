/*
 * Confirms a registration with a POST that sends the validation code and the accepted legal
 * version as JSON; a successful response carries no data.
 */
package ch.sbb.freesurf.sdk.remote;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The validation is called from a FreeSurf client to get a registration confirmed.
 * The validation code and the accepted legal version are sent to the back-end.
 * <p/>
 * The following errors are possible:
 * PROVIDER_NOT_SUPPORTED, NO_REGISTRATION_REQUEST, WRONG_VALIDATIONCODE, BACKEND_ERROR,
 * VALIDATIONCODE_ERROR
 */
class ValidationRequest extends FreeSurfRequest<ValidationResult> {

    static final String TAG = "validation";

    ValidationRequest(final String baseUrl,
                      final Map<String, String> headers,
                      final String registrationId,
                      final String validationCode,
                      final String acceptedLegalVersion,
                      final OnRequestResult<ValidationResult> listener) {
        // The body is built by a static helper because instance methods cannot run before the
        // super constructor.
        super(Method.POST, baseUrl + "/registration/" + registrationId + "/validate", headers,
                createValidationBody(validationCode, acceptedLegalVersion), listener, TAG);

    }

    @Override
    protected Response<ValidationResult> parseNetworkResponse(final NetworkResponse response) {
        // Success ignores the body and always returns a new, empty ValidationResult.
        return Response.success(new ValidationResult(), HttpHeaderParser.parseCacheHeaders(response));
    }

    private static String createValidationBody(final String validationCode,
                                               final String acceptedLegalVersion) {
        JSONObject validationBody = new JSONObject();
        try {
            // A null value for either field makes put remove that key instead of failing, so the
            // back-end would get a body without it.
            validationBody.put("validationCode", validationCode);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Provided validationCode invalid: " + validationCode);
        }
        try {
            validationBody.put("legalVersion", acceptedLegalVersion);
        } catch (JSONException e) {
            // Each field has its own try block, so the exception names the value that could not be
            // stored.
            throw new IllegalArgumentException(
                    "Provided legalVersion invalid: " + acceptedLegalVersion);
        }

        return validationBody.toString();
    }

    @Override
    boolean isErrorCodePossible(final ErrorCode errorCode) {
        // UNAUTHORIZED is not listed, so a 401 here reaches the listener as UnknownError, while a
        // body code WRONG_VALIDATIONCODE becomes WrongValidationCode.
        switch (errorCode) {
            case PROVIDER_NOT_SUPPORTED:
            case NO_REGISTRATION_REQUEST:
            case WRONG_VALIDATIONCODE:
            case BACKEND_ERROR:
            case VALIDATIONCODE_ERROR:
                return true;
            default:
                return false;
        }
    }
}
