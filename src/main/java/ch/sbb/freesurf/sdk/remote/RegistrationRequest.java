/*
 * Asks the back-end to start a registration with a POST whose JSON body holds the app token the
 * device wants and the user's language. A successful response carries no data, so the listener
 * gets an empty RegistrationResult.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.Language;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This call is used from the FreeSurf SDK to request a registration at the FreeSurf back-end.
 * newAppToken: App token which the device app wants to use.
 * language: Language of the user.
 * The following errors are possible:
 * PROVIDER_NOT_SUPPORTED, PROVIDER_DEACTIVATED, BACKEND_ERROR, SMS_SEND_FAILED
 */
class RegistrationRequest extends FreeSurfRequest<RegistrationResult> {

    static final String TAG = "registration";

    RegistrationRequest(final String baseUrl,
                        final Map<String, String> headers,
                        final String registrationId,
                        final String newAppToken,
                        final Language language,
                        final OnRequestResult<RegistrationResult> listener) {
        // The path is built from the id that FreeSurfService passes as registrationRequestId.
        super(Method.POST, baseUrl + "/registration/" + registrationId + "/request", headers,
                createRegistrationBody(newAppToken, language), listener, TAG);
    }

    @Override
    protected Response<RegistrationResult> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new RegistrationResult(), HttpHeaderParser.parseCacheHeaders(response));
    }

    private static String createRegistrationBody(final String newAppToken,
                                                 final Language language) {
        JSONObject registrationBody = new JSONObject();
        try {
            // A null newAppToken makes put remove the key, so the body then lacks newAppToken
            // instead of failing.
            registrationBody.put("newAppToken", newAppToken);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Provided newAppToken invalid: " + newAppToken);
        }
        try {
            // The enum's name() is sent, so a null language throws NullPointerException here
            // rather than the IllegalArgumentException below.
            registrationBody.put("language", language.name());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Provided language invalid: " + language);
        }

        return registrationBody.toString();
    }

    @Override
    boolean isErrorCodePossible(final ErrorCode errorCode) {
        // SMS_SEND_FAILED is accepted but reported as BackendError; a 401 gives UNAUTHORIZED,
        // which is not listed, so it ends as UnknownError.
        switch (errorCode) {
            case PROVIDER_NOT_SUPPORTED:
            case PROVIDER_DEACTIVATED:
            case BACKEND_ERROR:
            case SMS_SEND_FAILED:
                return true;
            default:
                return false;
        }
    }
}
