/*
 * Reports an active session to the back-end with a POST whose JSON body carries platform and app
 * data, the EIDs and the beacon infos, and reads back beatBefore into a HeartbeatResult. The body
 * is built once in the constructor. Malformed input throws IllegalArgumentException to the caller
 * instead of reaching the listener.
 */
package ch.sbb.freesurf.sdk.remote;

import ch.sbb.freesurf.sdk.data.SystemData;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This call is used from the FreeSurf SDK to notify the back-end of an active session by
 * sending a heartbeat with system data, EIDs and beacon infos.
 * The response provides the time before which the next heartbeat is expected.
 */
class HeartbeatRequest extends FreeSurfRequest<HeartbeatResult> {

    static final String TAG = "heartbeat";

    HeartbeatRequest(final String baseUrl,
                     final Map<String, String> headers,
                     final String sessionId,
                     final Collection<String> eids,
                     final Collection<BeaconInfo> beaconInfos,
                     final SystemData systemData,
                     final OnRequestResult<HeartbeatResult> listener) {
        // createHeartbeatBody must be static because it runs as a super-constructor argument,
        // before the instance exists.
        super(Method.POST, baseUrl + "/session/" + sessionId + "/heartbeat", headers,
                createHeartbeatBody(eids, beaconInfos, systemData), listener, TAG);
    }

    @Override
    protected Response<HeartbeatResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers)
            );
            JSONObject data = new JSONObject(jsonString);
            // getInt throws JSONException when beatBefore is missing or not numeric; that becomes
            // a ParseError, which FreeSurfRequest hands to the listener as UnknownError.
            long beatBefore = data.getInt("beatBefore");
            return Response.success(new HeartbeatResult(beatBefore), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    private static String createHeartbeatBody(final Collection<String> eids,
                                              final Collection<BeaconInfo> beaconInfos,
                                              final SystemData systemData) {
        JSONObject heartbeatBody = new JSONObject();
        try {
            heartbeatBody.put("platformId", systemData.getPlatformId());
            heartbeatBody.put("platformVersion",
                    systemData.getPlatformVersion());
            heartbeatBody.put("appId", systemData.getAppId());
            heartbeatBody.put("appVersion", systemData.getAppVersion());
        } catch (JSONException e) {
            // Thrown from the constructor, so requestHeartbeat fails synchronously and no request
            // is queued.
            throw new IllegalArgumentException("Provided SystemData invalid: " + systemData);
        }
        try {
            // The EIDs become a JSON array in the collection's iteration order.
            heartbeatBody.put("eids", new JSONArray(eids));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Provided EIDs invalid: " + eids);
        }
        try {
            // Each BeaconInfo adds its own JSON object in collection order; an empty collection
            // sends an empty infos array.
            JSONArray infos = new JSONArray();
            for (BeaconInfo beaconInfo : beaconInfos) {
                infos.put(beaconInfo.toJsonObject());
            }
            heartbeatBody.put("infos", infos);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Provided infos invalid: " + beaconInfos);
        }

        return heartbeatBody.toString();
    }

    @Override
    boolean isErrorCodePossible(final ErrorCode errorCode) {
        // The codes not listed here, namely UNKNOWN_ERROR, PROVIDER_NOT_SUPPORTED,
        // NO_REGISTRATION_REQUEST, WRONG_VALIDATIONCODE, VALIDATIONCODE_ERROR and SMS_SEND_FAILED,
        // all end as UnknownError for heartbeats.
        switch (errorCode) {
            case PROVIDER_REJECT_ACTIVATION:
            case PROVIDER_DEACTIVATED:
            case BEACON_UNKNOWN:
            case NOT_REGISTERED:
            case UNAUTHORIZED:
            case BACKEND_ERROR:
            case PROVIDER_ERROR:
                return true;
            default:
                return false;
        }
    }
}
