/*
 * Fetches terms of use and customer messages with a GET whose query carries the language, and
 * turns the JSON body into a CustomerCommunicationResult through
 * CustomerCommunicationResultMapper. Failures go to FreeSurfRequest, which keeps only UNAUTHORIZED
 * and BACKEND_ERROR as specific errors for this call.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.Language;
import ch.sbb.freesurf.sdk.remote.entity.mapper.CustomerCommunicationResultMapper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomerCommunicationRequest extends FreeSurfRequest<CustomerCommunicationResult> {

    static final String TAG = "customerCommunication";

    public CustomerCommunicationRequest(final String baseUrl,
                                        final Map<String, String> headers,
                                        final Language language,
                                        final OnRequestResult<CustomerCommunicationResult> listener) {

        // The language is appended in its string form (toString()), whereas RegistrationRequest
        // sends name().
        super(Method.GET, baseUrl + "/customer/communication?language=" + language, headers, null, listener,
                TAG);
    }

    @Override
    protected Response<CustomerCommunicationResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers)
            );
            JSONObject data = new JSONObject(jsonString);
            return Response.success(CustomerCommunicationResultMapper.transform(data), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            // A body that is not valid JSON, or a charset Java does not support, becomes a
            // ParseError; FreeSurfRequest.deliverError has no branch for that type, so the
            // listener gets UnknownError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected boolean isErrorCodePossible(ErrorCode errorCode) {
        // Only a 401, a 500 or a body code naming one of these two becomes a specific error; for
        // example, a 400 with code NOT_REGISTERED ends as UnknownError.
        switch (errorCode) {
            case UNAUTHORIZED:
            case BACKEND_ERROR:
                return true;
            default:
                return false;
        }
    }
}
