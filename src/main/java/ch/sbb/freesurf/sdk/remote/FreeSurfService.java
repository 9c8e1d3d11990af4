/*
 * Process-wide entry point that builds each back-end call and places it on one shared Volley
 * request queue. Each request method assembles versioned Accept and JSON Content-Type headers,
 * adds the app token as a Bearer header when one is passed, constructs the matching request with
 * the base URL and enqueues it. Results come back only through the supplied OnRequestResult. The
 * cancel methods drop all queued or running calls of one kind by the tag each request sets.
 */
package ch.sbb.freesurf.sdk.remote;

import android.content.Context;

import ch.sbb.freesurf.sdk.Language;
import ch.sbb.freesurf.sdk.data.SystemData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FreeSurfService {

    /**
     * Retry count used only for the customer communication call; the other calls keep their
     * request's default retry policy.
     */
    private static final int CUSTOMER_COMMUNICATION_RETRIES = 3;
    private static FreeSurfService instance;

    /**
     * Version sent in the Accept media type of every request.
     */
    private static final String API_VERSION = "1.0.23";

    private final Context context;
    private final String baseUrl;

    /**
     * Created lazily by getRequestQueue when not injected; the cancel methods read this field
     * directly.
     */
    private RequestQueue requestQueue;

    private FreeSurfService(Context context, String baseUrl) {
        // Must be assigned before getRequestQueue below, which builds the queue from this context;
        // holding the application context avoids keeping an Activity alive.
        this.context = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
        this.baseUrl = baseUrl;
    }

    @Deprecated
    FreeSurfService(Context context, String baseUrl, RequestQueue requestQueue) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.requestQueue = requestQueue;
    }

    /**
     * @param baseUrl WithOUT tailing slash
     */
    public synchronized static FreeSurfService getInstance(Context context, String baseUrl) {
        // Only the first call's context and baseUrl are used; later calls get the existing
        // instance, even with another baseUrl.
        if (instance == null) {
            instance = new FreeSurfService(context, baseUrl);
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            requestQueue.start();
        }
        return requestQueue;
    }

    private <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public void requestHeartbeat(final String sessionId,
                                 final String appToken,
                                 final Collection<String> eids,
                                 final Collection<BeaconInfo> beaconInfos,
                                 final SystemData systemData,
                                 final OnRequestResult<HeartbeatResult> listener) {

        Request<HeartbeatResult> request = new HeartbeatRequest(baseUrl,
                createHeadersMap(appToken),
                sessionId,
                eids,
                beaconInfos,
                systemData,
                listener);
        addToRequestQueue(request);
    }

    public void requestEndSession(final String sessionId,
                                  final String appToken,
                                  final OnRequestResult<EndSessionResult> listener) {

        Request<EndSessionResult> request = new EndSessionRequest(baseUrl,
                createHeadersMap(appToken),
                sessionId,
                listener);
        addToRequestQueue(request);
    }

    public void requestRegistration(final String registrationRequestId,
                                    final String appToken,
                                    final Language language,
                                    final OnRequestResult<RegistrationResult> listener) {

        // Registration sends no Bearer header; the app token travels in the body as newAppToken
        // instead.
        Request<RegistrationResult> request = new RegistrationRequest(baseUrl,
                createHeadersMap(null),
                registrationRequestId,
                appToken,
                language,
                listener);
        addToRequestQueue(request);
    }

    public void requestUnregistration(final String registrationId,
                                      final String appToken,
                                      final OnRequestResult<UnregistrationResult> listener) {

        Request<UnregistrationResult> request = new UnregistrationRequest(baseUrl,
                createHeadersMap(appToken),
                registrationId,
                listener);
        addToRequestQueue(request);
    }

    public void requestValidation(final String registrationId,
                                  final String appToken,
                                  final String validationCode,
                                  final String acceptedLegalVersion,
                                  final OnRequestResult<ValidationResult> listener) {

        Request<ValidationResult> request = new ValidationRequest(baseUrl,
                createHeadersMap(appToken),
                registrationId,
                validationCode,
                acceptedLegalVersion,
                listener);
        addToRequestQueue(request);
    }

    public void cancelHeartbeat() {
        // Cancelling by tag affects every pending heartbeat, whichever session it belongs to, and
        // Volley delivers neither a response nor an error for cancelled requests.
        requestQueue.cancelAll(HeartbeatRequest.TAG);
    }

    public void cancelEndSession() {
        requestQueue.cancelAll(EndSessionRequest.TAG);
    }

    public void cancelRegistration() {
        requestQueue.cancelAll(RegistrationRequest.TAG);
    }

    public void cancelUnregistration() {
        requestQueue.cancelAll(UnregistrationRequest.TAG);
    }

    public void cancelValidation() {
        requestQueue.cancelAll(ValidationRequest.TAG);
    }

    public void requestCustomerCommunication(final Language language,
                                             final OnRequestResult<CustomerCommunicationResult> listener) {

        Request<CustomerCommunicationResult> request = new CustomerCommunicationRequest(baseUrl,
                createHeadersMap(null),
                language,
                listener);
        // Uses the default timeout and backoff multiplier with three retries, so the request can
        // be tried up to four times before its error is delivered.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                CUSTOMER_COMMUNICATION_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(request);
    }

    private Map<String, String> createHeadersMap(final String appToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put(
                "Accept",
                "application/vnd.ch.sbb.freesurf-backend+json;version=" + API_VERSION
        );
        headers.put(
                "Content-Type",
                "application/json; charset=utf-8"
        );

        // A null token omits the header entirely rather than sending an empty value.
        if (appToken != null) {
            headers.put("Bearer", appToken);
        }
        return headers;
    }

}
