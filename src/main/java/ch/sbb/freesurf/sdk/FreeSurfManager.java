/*
 * Keeps one process-wide manager that runs two linked state machines and reports every change to
 * listener sets. The registration machine validates a phone number by SMS code, and the connection
 * machine keeps a session alive with heartbeats that carry nearby beacon ids. Each public request
 * posts a 10-second timeout Runnable on a Handler, and the request's response or error handler
 * removes it through the changeRegistrationStatus and changeConnectionStatus overloads that take a
 * Runnable. Beacon scanner callbacks fill the BeaconStore, trigger heartbeats and check roaming,
 * and a background scheduler plans later heartbeats. with() must run before getInstance(), and
 * loadCustomerCommunication before newTermsAndConditionsAvailable or getNewMessages.
 */
package ch.sbb.freesurf.sdk;

import static ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATED;
import static ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATING;
import static ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATED;
import static ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATING;
import static ch.sbb.freesurf.sdk.ConnectionStatus.PROBATION;
import static ch.sbb.freesurf.sdk.ConnectionStatus.ROAMING;
import static ch.sbb.freesurf.sdk.RegistrationStatus.NEW_TERMS_AND_CONDITIONS;
import static ch.sbb.freesurf.sdk.RegistrationStatus.REGISTERED;
import static ch.sbb.freesurf.sdk.RegistrationStatus.UNREGISTERED;
import static ch.sbb.freesurf.sdk.RegistrationStatus.UNREGISTERING;
import static ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATED_MSISDN;
import static ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATING_MSISDN;
import static ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATING_SMS_CODE;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.AltBeaconScanner;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.EddystoneBeaconParser;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.EddystoneUicBeaconParser;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.IBeaconParser;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.KontaktBeaconParser;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.Scanner;
import ch.sbb.esta.mobile.android.beaconlib.bluetooth.ScannerSettings;
import ch.sbb.freesurf.sdk.data.BeaconStore;
import ch.sbb.freesurf.sdk.data.InMemoryCustomerCommunicationRepository;
import ch.sbb.freesurf.sdk.data.Store;
import ch.sbb.freesurf.sdk.data.SystemData;
import ch.sbb.freesurf.sdk.domain.CustomerCommunicationRepository;
import ch.sbb.freesurf.sdk.remote.BeaconInfo;
import ch.sbb.freesurf.sdk.remote.EndSessionResult;
import ch.sbb.freesurf.sdk.remote.FreeSurfService;
import ch.sbb.freesurf.sdk.remote.HeartbeatResult;
import ch.sbb.freesurf.sdk.remote.OnRequestResult;
import ch.sbb.freesurf.sdk.remote.RegistrationResult;
import ch.sbb.freesurf.sdk.remote.UnregistrationResult;
import ch.sbb.freesurf.sdk.remote.ValidationResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class FreeSurfManager
    implements ScannerSettings.ScannerCallbacks
{
    public static final String LOG_TAG = "FreeSurfSDK";
    public static final String BEACON_LOG_TAG = "AltBeacon";

    /**
     * Assigned by the private constructor itself, so it is set as soon as with() builds the first
     * manager.
     */
    private static FreeSurfManager instance;

    /**
     * Shared delay for every timeout posted through setTimeout, whatever the request.
     */
    private static final int REQUEST_TIMEOUT = 10000; // 10 seconds
    /**
     * Window before beatBefore in which an ACTIVATED session with no beacons enters PROBATION;
     * with beatBefore at T, that happens after T minus 30 s.
     */
    private static final int PROBATION_TIMEOUT = 30000; // 30 seconds
    /**
     * Once now passes beatBefore minus 90 s, each beacon callback triggers a heartbeat and
     * background retries shrink to HEARTBEAT_RETRY_DELAY.
     */
    private static final int BEAT_BEFORE_SAFETY_MARGIN = 90000; // 1 and 1/2 minutes

    /**
     * Used both as the longest gap between beacon-triggered heartbeats and as the default
     * background scheduling delay.
     */
    private static final int HEARTBEAT_FREQUENCY = 180000; // 3 minutes
    private static final int HEARTBEAT_RETRY_DELAY = 5000; // 5 seconds

    /**
     * Gap between scan cycles once a heartbeat succeeded, passed to updateScanPeriods by
     * setSlowScanCycle.
     */
    private static final int SLOW_BETWEEN_SCAN_CYCLE = 60000; // 60 seconds
    private static final int FAST_BETWEEN_SCAN_CYCLE = 0; // as fast as possible

    /**
     * Runs on the timeout handler only if neither register callback removed it first; it cancels
     * the request and falls back to UNREGISTERED, which also clears the stored MSISDN and app
     * token.
     */
    private final Runnable registrationTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            FreeSurfLogger.e("Registration request: Failed because timeout reached");

            freeSurfService.cancelRegistration();
            changeRegistrationStatus(UNREGISTERED, new FreeSurfError.NetworkingError());
        }
    };

    /**
     * Falls back to VALIDATED_MSISDN rather than UNREGISTERED, so the user can enter the SMS code
     * again. It also fires when validate's onError receives an id its switch does not list.
     */
    private final Runnable validationTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            FreeSurfLogger.e("Validation request: Failed because timeout reached");

            freeSurfService.cancelValidation();
            changeRegistrationStatus(VALIDATED_MSISDN, new FreeSurfError.NetworkingError());
        }
    };

    /**
     * Restores REGISTERED, because the stored MSISDN and token are still in place when the
     * unregistration request gets no answer.
     */
    private final Runnable unregistrationTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            FreeSurfLogger.e("Unregistration request: Failed because timeout reached");

            freeSurfService.cancelUnregistration();
            changeRegistrationStatus(REGISTERED, new FreeSurfError.NetworkingError());
        }
    };

    /**
     * Pending for the whole ACTIVATING phase; every transition that settles the session
     * (ACTIVATED, PROBATION, DEACTIVATING, DEACTIVATED, UNREGISTERED) removes it.
     */
    private final Runnable startSessionTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            // An empty beacon store, or a NoValidSbbBeacons answer during ACTIVATING, reports
            // NoValidSbbBeacons instead of a network error.
            FreeSurfError error = beaconStore.isEmpty() || noValidSbbBeacons ? new FreeSurfError.NoValidSbbBeacons() : new FreeSurfError.NetworkingError();
            FreeSurfLogger.e("Start session request: Failed because timeout reached (error[%s])", error.toString());

            // The heartbeat is cancelled here whether or not one is pending; exitActiveSessionMode
            // then clears the pending flag, scheduler, ranging and beacons.
            freeSurfService.cancelHeartbeat();
            changeConnectionStatus(DEACTIVATED, error);
            exitActiveSessionMode();
        }
    };

    /**
     * Reverts to ACTIVATED after an unanswered end-session request. exitActiveSessionMode already
     * reset beatBefore to 0, so the next onBeaconsChanged call sends a heartbeat at once.
     */
    private final Runnable endSessionTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            FreeSurfLogger.e("End session request: Failed because timeout reached");

            freeSurfService.cancelEndSession();
            changeConnectionStatus(ACTIVATED, new FreeSurfError.NetworkingError());
        }
    };

    /**
     * Posted by changeConnectionStatus on entering PROBATION, with a delay up to beatBefore. It
     * ends the session locally without sending an end-session request.
     */
    private final Runnable probationTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            freeSurfService.cancelHeartbeat();
            changeConnectionStatus(DEACTIVATED);
            exitActiveSessionMode();
        }
    };

    /**
     * Set by loadCustomerCommunication and checked by checkIfLoadCustomerCommunicationWasCalled
     * before terms or messages are queried.
     */
    private boolean loadCustomerCommunicationCalled = false;
    /**
     * Set only by a NoValidSbbBeacons heartbeat error during ACTIVATING, and read by startSessionTimeout.
     */
    private boolean noValidSbbBeacons = false;

    public final FreeSurfService freeSurfService;
    private final Store store;
    private final SystemData systemData;
    /**
     * Created with the no-argument Handler constructor, so every timeout Runnable runs on the
     * looper of the thread that called with().
     */
    private final Handler timeoutHandler;
    private final Scanner scanner;
    private final BackgroundHeartbeatScheduler backgroundHeartbeatScheduler;
    private final CustomerCommunicationRepository customerCommunicationRepository;
    private final TelephonyManager telephonyManager;
    private final SubscriptionManager subscriptionManager;
    /**
     * True from the moment a heartbeat request is sent until its answer or exitActiveSessionMode.
     * While it is set, sendHeartbeat sends no second request.
     */
    private boolean heartbeatRequestPending = false;

    /**
     * Server deadline in epoch milliseconds. A value of 0 means no deadline, which makes
     * handleHeartbeat send at once and skips the expiry check in sendHeartbeat.
     */
    private long beatBefore = 0;
    /**
     * Time of the last sendHeartbeat call that got past the MSISDN check, even one that then sent
     * nothing.
     */
    private long lastBeatCheck = 0;

    private RegistrationStatus registrationStatus = UNREGISTERED;
    private ConnectionStatus connectionStatus = DEACTIVATED;

    /**
     * HashSets drop duplicate listeners and notify in no fixed order.
     */
    private final Set<RegistrationCallback> registrationCallbacks = new HashSet<>();
    private final Set<ConnectionCallback> connectionCallbacks = new HashSet<>();
    private final Set<ErrorCallback> errorCallbacks = new HashSet<>();
    private final Set<ProbationCallback> probationCallbacks = new HashSet<>();
    private final BeaconStore beaconStore = new BeaconStore();

    /**
     * Only the first call builds the manager; later calls are ignored even when they pass other
     * settings.
     */
    public static synchronized void with(Context context, Settings settings, SystemData systemData)
    {
        if (instance == null)
        {
            // The monitoring region matches only beacons with this fixed UUID identifier, while
            // the ranging region below has no identifiers and matches any beacon.
            Identifier uuid = Identifier.fromUuid(UUID.fromString("aea3e301-4bbc-4ecf-ad17-2573922a5f4f"));
            ScannerSettings scannerSettings = new ScannerSettings.Builder()
                    .setNotificationId(settings.getNotificationId())
                    .setNotification(settings.getNotification())
                    .setMonitoringRegion(new Region("FreeSurfMonitoring", uuid, null, null))
                    .setRangingRegion(new Region("FreeSurfRanging", null, null, null))
                    .setParsers(Arrays.asList(
                            new EddystoneBeaconParser(),
                            new KontaktBeaconParser(),
                            new EddystoneUicBeaconParser(),
                            new IBeaconParser()
                    ))
                    .build();
            // Passing the application context keeps the long-lived singleton from holding a
            // shorter-lived Context.
            instance = new FreeSurfManager(context.getApplicationContext(), settings, scannerSettings, FreeSurfService.getInstance(context, settings.getBaseUrl()), new Store(context), systemData);
        }
    }

    public static FreeSurfManager getInstance()
    {
        if (instance == null)
        {
            // Reached when with() has not run yet; the method itself does not create a manager.
            throw new IllegalStateException("Did you call FreeSurfManager.with(Context,Settings) before?");
        }
        return instance;
    }

    private FreeSurfManager(Context context, Settings settings, ScannerSettings scannerSettings, FreeSurfService freeSurfService, Store store, SystemData systemData)
    {
        // Builds the production collaborators and hands them to the constructor below, which takes
        // every dependency as a parameter.
        this(
                settings,
                new Handler(),
                new AltBeaconScanner(context, scannerSettings),
                freeSurfService,
                store,
                systemData,
                new WorkManagerBackgroundHeartbeatScheduler(context),
                new InMemoryCustomerCommunicationRepository(freeSurfService, store),
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)
        );
    }

    private FreeSurfManager(Settings settings, Handler timeoutHandler, Scanner scanner, FreeSurfService freeSurfService, Store store, SystemData systemData, BackgroundHeartbeatScheduler backgroundHeartbeatScheduler, CustomerCommunicationRepository customerCommunicationRepository, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager)
    {
        FreeSurfLogger.init(settings.getLogLevel());

        instance = this;

        this.timeoutHandler = timeoutHandler;
        this.scanner = scanner;
        this.freeSurfService = freeSurfService;
        this.store = store;
        this.backgroundHeartbeatScheduler = backgroundHeartbeatScheduler;
        this.customerCommunicationRepository = customerCommunicationRepository;
        this.telephonyManager = telephonyManager;
        this.subscriptionManager = subscriptionManager;
        this.systemData = systemData;

        // The manager registers itself as scanner callback before any status change, so
        // onBeaconsChanged and onRegionStateChanged reach it.
        scanner.setCallbacks(this);

        // A stored MSISDN means validation succeeded earlier. The change to REGISTERED runs while
        // all listener sets are still empty, so nobody is notified.
        if (store.getMsisdn() != null) {
            FreeSurfLogger.d("Setting RegistrationStatus to REGISTERED because user already registered");
            changeRegistrationStatus(REGISTERED);
        }
    }

    public void register(String msisdn, Language language)
    {
        // The status changes before the request, so listeners see VALIDATING_MSISDN even when the
        // answer comes at once.
        changeRegistrationStatus(VALIDATING_MSISDN);

        final String token = store.getAppToken();
        // The timeout is posted before the request, so a callback that runs immediately still
        // finds a posted timeout to remove.
        setTimeout(registrationTimeout);

        FreeSurfLogger.d("Registration request: Called with language[%s]", language.name());

        freeSurfService.requestRegistration(msisdn, token, language, new OnRequestResult<RegistrationResult>()
        {
            @Override
            public void onResponse(RegistrationResult result)
            {
                FreeSurfLogger.d("Registration request: Successful");

                // The MSISDN is not stored here; validate must receive it again as a parameter.
                changeRegistrationStatus(VALIDATED_MSISDN, registrationTimeout);
            }

            @Override
            public void onError(FreeSurfError error)
            {
                FreeSurfLogger.e("Registration request: Failed with error[%s]", error.toString());

                changeRegistrationStatus(UNREGISTERED, error, registrationTimeout);
            }
        });
    }

    public void validate(String msisdn, String validationCode, String legalVersion)
    {
        // Set before the null check, so a null MSISDN moves from VALIDATING_SMS_CODE to
        // UNREGISTERED with UnknownError and sends nothing.
        changeRegistrationStatus(VALIDATING_SMS_CODE);

        if (msisdn == null)
        {
            FreeSurfLogger.e("Validation request: Called but no MSISDN found. Changing to UNREGISTERED with UNKNOWN_ERROR");

            changeRegistrationStatus(UNREGISTERED, new FreeSurfError.UnknownError());
            return;
        }

        final String token = store.getAppToken();

        setTimeout(validationTimeout);

        FreeSurfLogger.d("Validation request: Called with legalVersion[%s]", legalVersion);
        freeSurfService.requestValidation(msisdn, token, validationCode, legalVersion, new OnRequestResult<ValidationResult>()
        {
            @Override
            public void onResponse(ValidationResult result)
            {
                FreeSurfLogger.d("Validation request: Successful");
                // Stored only after a successful validation; unregister, endSession and
                // sendHeartbeat all read the MSISDN from the store.
                store.setMsisdn(msisdn);
                changeRegistrationStatus(REGISTERED, validationTimeout);
            }

            @Override
            public void onError(FreeSurfError error)
            {
                FreeSurfLogger.e("Registration request: Failed with error[%s]", error.toString());

                // Retryable errors keep VALIDATED_MSISDN so the code can be entered again, while
                // provider or registration errors end in UNREGISTERED. Any other id leaves the
                // timeout pending, and it later sets VALIDATED_MSISDN with NetworkingError.
                switch (error.getId())
                {
                    case FreeSurfError.UnknownError.ID:
                    case FreeSurfError.NetworkingError.ID:
                    case FreeSurfError.WrongValidationCode.ID:
                    case FreeSurfError.BackendError.ID:
                        changeRegistrationStatus(VALIDATED_MSISDN, error, validationTimeout);
                        break;
                    case FreeSurfError.ProviderNotSupported.ID:
                    case FreeSurfError.ProviderDeactivated.ID:
                        changeRegistrationStatus(UNREGISTERED, error, validationTimeout);
                        break;

                    case FreeSurfError.ValidationCodeError.ID:
                    case FreeSurfError.NoRegistrationRequest.ID:
                        changeRegistrationStatus(UNREGISTERED, error, validationTimeout);
                        break;
                }
            }
        });
    }


    public void unregister()
    {
        changeRegistrationStatus(UNREGISTERING);

        final String msisdn = store.getMsisdn();
        // With no stored MSISDN there is nothing to unregister remotely, so the status goes
        // straight to UNREGISTERED and the app token is deleted.
        if (msisdn == null)
        {
            FreeSurfLogger.d("Unregistration request: Called but no MSISDN found. Changing to UNREGISTERED without error");

            changeRegistrationStatus(UNREGISTERED);
            return;
        }

        final String token = store.getAppToken();
        setTimeout(unregistrationTimeout);

        FreeSurfLogger.d("Unregistration request: Called");
        freeSurfService.requestUnregistration(msisdn, token, new OnRequestResult<UnregistrationResult>()
        {
            @Override
            public void onResponse(UnregistrationResult result)
            {
                FreeSurfLogger.d("Unregistration request: Successful");

                changeRegistrationStatus(UNREGISTERED, unregistrationTimeout);
            }

            @Override
            public void onError(FreeSurfError error)
            {

                // These three errors count as a completed unregistration. Unlisted ids leave the
                // timeout pending, and it later restores REGISTERED.
                switch (error.getId())
                {
                    case FreeSurfError.ProviderDeactivated.ID:
                    case FreeSurfError.ProviderError.ID:
                    case FreeSurfError.Unauthorized.ID:
                        FreeSurfLogger.w("Unregistration request: Failed with error[%s] but treating it as successful", error.toString());

                        changeRegistrationStatus(UNREGISTERED, unregistrationTimeout);
                        return;
                    case FreeSurfError.UnknownError.ID:
                    case FreeSurfError.NetworkingError.ID:
                    case FreeSurfError.BackendError.ID:
                        FreeSurfLogger.e("Unregistration request: Failed with error[%s]", error.toString());

                        // Retryable failures keep the registration, because the stored MSISDN and
                        // token are still valid.
                        changeRegistrationStatus(REGISTERED, error, unregistrationTimeout);
                        return;
                }
            }
        });
    }

    public void startSession()
    {
        FreeSurfLogger.d("Start session request: Called");

        // Only DEACTIVATED can start a session, so calls during ACTIVATING, ACTIVATED, PROBATION,
        // DEACTIVATING or ROAMING do nothing.
        if (connectionStatus == DEACTIVATED)
        {
            // ACTIVATING must be set before sendHeartbeat, because the heartbeat error handler
            // picks its branch from the status at answer time.
            changeConnectionStatus(ACTIVATING);

            startService();

            scanner.startRanging();
            noValidSbbBeacons = false;

            setTimeout(startSessionTimeout);
            // With no beacons yet, sendHeartbeat finds beatBefore at 0, so isProbationTimedOut is
            // true: it switches to fast scanning and waits, and the next onBeaconsChanged call
            // sends the heartbeat.
            sendHeartbeat();
        }
        else
        {
            FreeSurfLogger.d("Start session request: Called but ignored because connectionStatus was not DEACTIVATED");
        }
    }

    public void endSession()
    {
        if (connectionStatus == DEACTIVATED)
        {
            FreeSurfLogger.d("End session request: Called but ignored because connectionStatus is already DEACTIVATED");
            return;
        }
        else if (connectionStatus != ROAMING)
        {
            changeConnectionStatus(DEACTIVATING, startSessionTimeout);
        }

        // Runs before the request, so no heartbeat or background schedule can overlap the ending
        // session.
        exitActiveSessionMode();

        final String msisdn = store.getMsisdn();
        if (msisdn == null)
        {
            FreeSurfLogger.e("End session request: Called but but no MSISDN found. Changing to UNREGISTERED with UNKNOWN_ERROR");

            // The change away from REGISTERED also forces the connection to DEACTIVATED in
            // changeRegistrationStatus.
            changeRegistrationStatus(UNREGISTERED, new FreeSurfError.UnknownError());
            return;
        }

        final String token = store.getAppToken();

        if (connectionStatus != ROAMING)
        {
            setTimeout(endSessionTimeout);
        }

        FreeSurfLogger.d("End session request: Called");
        freeSurfService.requestEndSession(msisdn, token, new OnRequestResult<EndSessionResult>()
        {
            @Override
            public void onResponse(EndSessionResult result)
            {
                FreeSurfLogger.d("End session request: Successful");

                if (connectionStatus != ROAMING)
                {
                    changeConnectionStatus(DEACTIVATED, endSessionTimeout);
                }
            }

            @Override
            public void onError(FreeSurfError error)
            {
                // ProviderDeactivated counts as an ended session. Retryable errors restore
                // ACTIVATED, and Unauthorized drops the registration, which also forces
                // DEACTIVATED. Unlisted ids leave the timeout pending unless ROAMING.
                switch (error.getId())
                {
                    case FreeSurfError.ProviderDeactivated.ID:
                        FreeSurfLogger.w("End session request: Failed with error[%s] but treating it as successful", error.toString());

                        if (connectionStatus != ROAMING)
                        {
                            changeConnectionStatus(DEACTIVATED, endSessionTimeout);
                        }
                        return;
                    case FreeSurfError.UnknownError.ID:
                    case FreeSurfError.NetworkingError.ID:
                    case FreeSurfError.BackendError.ID:
                    case FreeSurfError.ProviderError.ID:
                        FreeSurfLogger.e("End session request: Failed with error[%s]", error.toString());

                        // While ROAMING the session stays ended, so no heartbeat follows.
                        if (connectionStatus != ROAMING)
                        {
                            changeConnectionStatus(ACTIVATED, error, endSessionTimeout);
                        }
                        return;
                    case FreeSurfError.Unauthorized.ID:
                        FreeSurfLogger.e("End session request: Failed with error[%s]", error.toString() + ". Changing to UNREGISTERED.");
                        changeRegistrationStatus(UNREGISTERED, error, endSessionTimeout);
                        break;
                }
            }
        });
    }

    private void exitActiveSessionMode()
    {
        // Only a pending request is cancelled; the flag is then cleared, so a later sendHeartbeat
        // is not blocked.
        if (heartbeatRequestPending)
        {
            FreeSurfLogger.d("Canceling Heartbeat");
            freeSurfService.cancelHeartbeat();
            synchronized (this)
            {
                heartbeatRequestPending = false;
            }
        }
        backgroundHeartbeatScheduler.cancel();

        // While ROAMING, ranging keeps running, because handleRoamingCheck is called only from
        // onBeaconsChanged and must still notice when roaming ends.
        if (connectionStatus != ROAMING)
        {
            scanner.stopRanging();
        }
        beaconStore.clear();
        // Clearing the deadline means the next session starts without one, and the expiry check in
        // sendHeartbeat is skipped.
        beatBefore = 0;
    }

    public void startService()
    {
        FreeSurfLogger.d("Start service called");

        // Starts region monitoring only; ranging begins on an INSIDE region event or in
        // startSession.
        scanner.startMonitoring();
    }

    public void stopService()
    {
        backgroundHeartbeatScheduler.cancel();

        FreeSurfLogger.d("Stop service called");

        // Only these three states have a session to end; ranging and monitoring stop in every
        // case, ROAMING included.
        if (connectionStatus == ACTIVATING || connectionStatus == ACTIVATED || connectionStatus == PROBATION)
        {
            this.endSession();
        }
        scanner.stopRanging();
        scanner.stopMonitoring();
        beaconStore.clear();
    }

    @Override
    public void onBeaconsChanged(Collection<? extends BaseBeacon> beacons)
    {

        FreeSurfLogger.d("Currently %s beacons.", beacons.size());

        // Beacons are stored before the heartbeat check, so a heartbeat sent from here includes
        // them; the roaming check runs last.
        beaconStore.add(beacons);
        handleHeartbeat();
        handleRoamingCheck();
    }

    /**
     * Check if heartbeat needs to be triggered since there are new beacons
     */
    public void handleHeartbeat()
    {
        // A beacon triggers a heartbeat when there is no deadline yet, when more than 3 minutes
        // passed since the last check, or within 90 s of the deadline. With beatBefore at now plus
        // 600 s, that margin starts at now plus 510 s.
        if (connectionStatus == PROBATION || connectionStatus == ACTIVATING || connectionStatus == ACTIVATED)
        {
            if (beatBefore == 0 ||
                    System.currentTimeMillis() > lastBeatCheck + HEARTBEAT_FREQUENCY ||
                    isSafetyMarginBreached())
            {
                FreeSurfLogger.d("Heartbeat request: Trigger by beacon callback");
                sendHeartbeat();
            }
        }
    }

    /**
     * Called from startSession and handleHeartbeat. With no stored MSISDN it drops the
     * registration and removes the start-session timeout.
     */
    void sendHeartbeat()
    {
        final String msisdn = store.getMsisdn();
        if (msisdn == null)
        {
            FreeSurfLogger.e("Heartbeat request: Called but but no MSISDN found. Changing to UNREGISTERED with UNKNOWN_ERROR");

            changeRegistrationStatus(UNREGISTERED, new FreeSurfError.UnknownError(), startSessionTimeout);
            return;
        }

        lastBeatCheck = System.currentTimeMillis();

        // A passed deadline ends the session locally, without an end-session request; the
        // beatBefore > 0 test skips this when no deadline exists.
        if (System.currentTimeMillis() > beatBefore && beatBefore > 0)
        {
            FreeSurfLogger.w("Heartbeat request: Called but already exceeded beatBefore. Changing to DEACTIVATED");

            changeConnectionStatus(DEACTIVATED, startSessionTimeout);
            exitActiveSessionMode();
            return;
        }

        final Set<String> eids = beaconStore.getEids();
        final Set<BeaconInfo> infos = beaconStore.getInfos();

        // Without beacon ids nothing is sent. Within 30 s of the deadline, or with no deadline, it
        // scans fast and may enter PROBATION; otherwise it plans a background retry.
        if (eids.isEmpty())
        {
            FreeSurfLogger.i("Heartbeat request: Called but no EIDs found so far");
            if (isProbationTimedOut())
            {
                setFastScanCycle();
                triggerProbationIfTimeIsUp();
            }
            else
            {
                startBackgroundHeartbeatScheduler();
            }
            return;
        }

        // An overlapping call sends nothing and schedules no retry; the running request's answer
        // decides what follows.
        if (heartbeatRequestPending)
        {
            FreeSurfLogger.w("Heartbeat request: Called but another heartbeat request is still running, aborting current request.");
        }
        else
        {
            synchronized (this)
            {
                heartbeatRequestPending = true;
            }

            final String token = store.getAppToken();

            FreeSurfLogger.d("Heartbeat request: Called with eids[%s], infos[%s]", eids, infos);
            freeSurfService.requestHeartbeat(msisdn, token, eids, infos, systemData, new OnRequestResult<HeartbeatResult>()
            {
                @Override
                public void onResponse(HeartbeatResult result)
                {
                    // The server sends the deadline in seconds, and the factor 1000 turns it into
                    // milliseconds so it compares with System.currentTimeMillis.
                    beatBefore = result.getBeatBefore() * 1000L;
                    FreeSurfLogger.d("Heartbeat request: Successful with beatBefore[%s]", new Date(beatBefore));
                    FreeSurfLogger.d("Putting scanner into background mode to conserve battery.");

                    setSlowScanCycle();
                    // The store is emptied so the next heartbeat sends only beacons seen after
                    // this one succeeded.
                    beaconStore.clear();

                    // Entering ACTIVATED also leaves PROBATION if needed, which removes
                    // probationTimeout and notifies listeners of the exit.
                    changeConnectionStatus(ACTIVATED, startSessionTimeout);

                    synchronized (this)
                    {
                        heartbeatRequestPending = false;
                    }

                    backgroundHeartbeatScheduler.schedule(HEARTBEAT_FREQUENCY, TimeUnit.MILLISECONDS);
                }

                @Override
                public void onError(FreeSurfError error)
                {
                    // The branch depends on the status when the answer arrives. In PROBATION,
                    // DEACTIVATING or other states only the pending flag is cleared.
                    if (connectionStatus == ACTIVATED) {
                        switch (error.getId())
                        {
                            case FreeSurfError.NoValidSbbBeacons.ID:
                                beaconStore.failed(eids);
                                FreeSurfLogger.d("Heartbeat request: failed with error[%s]. Ignoring error to keep trying until timeout is reached", error.toString());
                                break;
                            case FreeSurfError.Unauthorized.ID:
                            case FreeSurfError.NotRegistered.ID:
                                FreeSurfLogger.e("Heartbeat request: failed with error[%s]. Changing to UNREGISTERED", error.toString());
                                changeRegistrationStatus(UNREGISTERED, error);
                                break;
                            case FreeSurfError.BackendError.ID:
                            case FreeSurfError.ProviderDeactivated.ID:
                                FreeSurfLogger.w("Heartbeat request: failed with error[%s]. Ignoring error to keep trying until timeout is reached", error.toString());
                                startBackgroundHeartbeatScheduler();
                                break;
                            case FreeSurfError.UnknownError.ID:
                            case FreeSurfError.NetworkingError.ID:
                                FreeSurfLogger.w("Heartbeat request: failed with error[%s]. Ignoring error to keep trying until timeout is reached", error.toString());
                                startBackgroundHeartbeatScheduler();
                                break;
                        }
                    } else if (connectionStatus == ACTIVATING) {
                        // The flag is reset on every ACTIVATING error, so startSessionTimeout
                        // reports NoValidSbbBeacons only when the latest error was NoValidSbbBeacons.
                        noValidSbbBeacons = false;
                        switch (error.getId())
                        {
                            case FreeSurfError.NoValidSbbBeacons.ID:
                                beaconStore.failed(eids);
                                noValidSbbBeacons = true;
                                FreeSurfLogger.d("Start session (Heartbeat) request: failed with error[%s]", error.toString());
                                // fall through to also log the warning

                            case FreeSurfError.UnknownError.ID:
                            case FreeSurfError.NetworkingError.ID:
                            case FreeSurfError.BackendError.ID:
                            case FreeSurfError.ProviderError.ID:
                                FreeSurfLogger.w("Start session (Heartbeat) request: failed with error[%s]. Ignoring error to keep trying until timeout is reached", error.toString());
                                break;
                            case FreeSurfError.Unauthorized.ID:
                            case FreeSurfError.NotRegistered.ID:
                                FreeSurfLogger.e("Start session (Heartbeat) request: failed with error[%s]. Changing to UNREGISTERED", error.toString());
                                changeRegistrationStatus(UNREGISTERED, error, startSessionTimeout);
                                break;
                            // The provider refused the session, so it ends at once instead of
                            // waiting for the timeout.
                            case FreeSurfError.ProviderDeactivated.ID:
                            case FreeSurfError.ProviderRejectActivation.ID:
                                FreeSurfLogger.e("Start session (Heartbeat) request: failed with error[%s]", error.toString());
                                changeConnectionStatus(DEACTIVATED, error, startSessionTimeout);
                                exitActiveSessionMode();
                                break;
                        }
                    }
                    // Cleared after every error, handled or not, so the next sendHeartbeat can
                    // send again.
                    synchronized (this)
                    {
                        heartbeatRequestPending = false;
                    }
                }
            });
        }
    }

    /**
     * Called only from the empty-beacon path of sendHeartbeat. With beatBefore at T, an ACTIVATED
     * session without beacons at T minus 20 s enters PROBATION, and probationTimeout then fires at
     * T.
     */
    private void triggerProbationIfTimeIsUp()
    {
        long now = System.currentTimeMillis();
        if (connectionStatus == ACTIVATED && now > (beatBefore - PROBATION_TIMEOUT))
        {
            FreeSurfLogger.w("BeatBefore almost exceeded. Changing to PROBATION");

            changeConnectionStatus(PROBATION, startSessionTimeout);
        }
        else if (connectionStatus == PROBATION && now > beatBefore)
        {
            FreeSurfLogger.w("Probation timeout exceeded. Changing to DEACTIVATED");

            changeConnectionStatus(DEACTIVATED, startSessionTimeout);
            exitActiveSessionMode();
        }
    }

    @Override
    public void onRegionStateChanged(ScannerSettings.State state)
    {
        switch (state)
        {
            // Entering the monitored region starts ranging even when no session is active.
            case INSIDE:
            {
                FreeSurfLogger.d("Entered FreeSurf region");

                scanner.startRanging();
                break;
            }
            // Leaving the region drops stored beacons but leaves ranging running.
            case OUTSIDE:
                FreeSurfLogger.d("Exited FreeSurf region. Clearing beacons.");

                beaconStore.clear();
                break;
        }
    }

    // ----------------------------------------------------------------- //
    // --------------------------- Timeouts ---------------------------- //
    // ----------------------------------------------------------------- //

    private void setTimeout(Runnable runnable)
    {
        // Posting the same Runnable twice queues it twice, but resetTimeout removes every pending
        // copy.
        timeoutHandler.postDelayed(runnable, REQUEST_TIMEOUT);
    }

    private void resetTimeout(Runnable runnable)
    {
        // Has no effect if the Runnable already ran or was never posted.
        timeoutHandler.removeCallbacks(runnable);
    }

    // ----------------------------------------------------------------- //
    // -------------------------- RegistrationStatus ----------------------------- //
    // ----------------------------------------------------------------- //

    private void changeRegistrationStatus(RegistrationStatus registrationStatus, FreeSurfError error, Runnable resetTimeout)
    {
        // The timeout is removed first, so it cannot fire after the status settled.
        resetTimeout(resetTimeout);
        changeRegistrationStatus(registrationStatus, error);
    }

    private void changeRegistrationStatus(RegistrationStatus registrationStatus, FreeSurfError error)
    {
        // Error listeners run before the status changes, so they still read the old status through
        // getRegistrationStatus.
        notifyErrorCallbacks(error);
        changeRegistrationStatus(registrationStatus);
    }

    private void changeRegistrationStatus(RegistrationStatus registrationStatus, Runnable resetTimeout)
    {
        resetTimeout(resetTimeout);
        changeRegistrationStatus(registrationStatus);
    }

    private void changeRegistrationStatus(RegistrationStatus newRegistrationStatus)
    {
        RegistrationStatus oldRegistrationStatus = registrationStatus;
        // The field is updated before any notification, so listeners see the new value. Setting
        // the same status again logs nothing, notifies nobody and clears nothing.
        registrationStatus = newRegistrationStatus;

        if (oldRegistrationStatus != newRegistrationStatus)
        {
            FreeSurfLogger.d("Changing RegistrationStatus from [%s] to [%s]", oldRegistrationStatus.name(), newRegistrationStatus.name());

            // Every connection state other than DEACTIVATED requires REGISTERED, so connection
            // listeners are told of DEACTIVATED before registration listeners hear of the new
            // status.
            if (newRegistrationStatus != REGISTERED && connectionStatus != DEACTIVATED)
            {
                FreeSurfLogger.d("Changing ConnectionStatus to [%s] because all other ConnectionStatus values can only exist within [%s]", DEACTIVATED.name(), REGISTERED.name());

                changeConnectionStatus(DEACTIVATED);
            }

            notifyRegistrationCallbacks(newRegistrationStatus);

            if (newRegistrationStatus == UNREGISTERED)
            {
                // The stored MSISDN and app token are cleared only when the status changes to
                // UNREGISTERED, so every path into UNREGISTERED wipes them.
                store.setMsisdn(null);
                store.deleteAppToken();
            }
        }
    }

    // ----------------------------------------------------------------- //
    // ------------------------- ConnectionStatus -------------------------- //
    // ----------------------------------------------------------------- //

    private void changeConnectionStatus(ConnectionStatus connectionStatus, FreeSurfError error, Runnable resetTimeout)
    {
        resetTimeout(resetTimeout);
        changeConnectionStatus(connectionStatus, error);
    }

    private void changeConnectionStatus(ConnectionStatus connectionStatus, FreeSurfError error)
    {
        notifyErrorCallbacks(error);
        changeConnectionStatus(connectionStatus);
    }

    private void changeConnectionStatus(ConnectionStatus connectionStatus, Runnable resetTimeout)
    {
        resetTimeout(resetTimeout);
        changeConnectionStatus(connectionStatus);
    }

    private void changeConnectionStatus(ConnectionStatus newConnectionStatus)
    {
        ConnectionStatus oldConnectionStatus = connectionStatus;
        // As with registration, repeating the current status notifies nobody and posts or removes
        // nothing.
        connectionStatus = newConnectionStatus;

        if (oldConnectionStatus != newConnectionStatus)
        {
            FreeSurfLogger.d("Changing ConnectionStatus from [%s] to [%s]", oldConnectionStatus.name(), newConnectionStatus.name());

            notifyConnectionCallbacks(newConnectionStatus);

            // Listeners get the deadline, and probationTimeout fires at it. Android clamps a
            // negative delay to zero, so a deadline already past makes it run at the next loop
            // turn.
            if (newConnectionStatus == PROBATION)
            {
                notifyProbationCallbacks(beatBefore);
                timeoutHandler.postDelayed(probationTimeout, beatBefore - System.currentTimeMillis());
            }
            else if (oldConnectionStatus == PROBATION)
            {
                resetTimeout(probationTimeout);
                notifyProbationCallbacks(0);
            }
        }
    }

    public void loadCustomerCommunication(Language language)
    {
        // The flag is set before loading, so it stays true whatever the repository does with the
        // request.
        loadCustomerCommunicationCalled = true;
        customerCommunicationRepository.loadCustomerCommunication(language);
    }

    public void newTermsAndConditionsAvailable()
    {
        checkIfLoadCustomerCommunicationWasCalled();

        customerCommunicationRepository.newTermsAndConditionsAvailable(new TermsAndConditionsCallback() {
            @Override public void onTermsAndConditionsLoaded(boolean newTermsAndConditionsAvailable) {
                // Excluding ACTIVATING and ACTIVATED keeps a running session alive. In other
                // non-DEACTIVATED states, such as PROBATION or ROAMING, changeRegistrationStatus
                // then forces DEACTIVATED.
                if (newTermsAndConditionsAvailable
                    && connectionStatus != ACTIVATING
                    && connectionStatus != ACTIVATED
                ) {
                    changeRegistrationStatus(NEW_TERMS_AND_CONDITIONS);
                }
            }
        });
    }

    public void getNewMessages(MessagesCallback callback)
    {
        checkIfLoadCustomerCommunicationWasCalled();

        customerCommunicationRepository.getNewMessages(callback);
    }

    public void acceptTermsAndConditions()
    {
        // The repository is told first; switching back to REGISTERED notifies registration
        // listeners only if the status was something else.
        customerCommunicationRepository.acceptTermsAndConditions();
        changeRegistrationStatus(REGISTERED);
    }

    public void messageRead(String messageId)
    {
        customerCommunicationRepository.messageRead(messageId);
    }

    private void checkIfLoadCustomerCommunicationWasCalled()
    {
        if (!loadCustomerCommunicationCalled)
        {
            // Thrown synchronously, before the repository is asked anything.
            throw new IllegalStateException("FreeSurfManager.loadCustomerCommunication(Language) was not called");
        }
    }

    /**
     * Check if there was a change in roaming status.
     * Leaving the roaming area sets the {@link ConnectionStatus} to {@link ConnectionStatus#DEACTIVATED}
     * Entering a roaming area sets the {@link ConnectionStatus} to {@link ConnectionStatus#ROAMING} and ends the session
     */

    private void handleRoamingCheck()
    {
        boolean isRoaming = false;
        // Roaming is read for the default data subscription; when there is none, the device counts
        // as not roaming.
        int subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        if (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID)
        {
            isRoaming = subscriptionManager.isNetworkRoaming(subscriptionId);
        }

        // Still roaming while already ROAMING, so nothing changes.
        if (connectionStatus == ROAMING && isRoaming)
        {
            return;
        }

        if (isRoaming)
        {
            // ROAMING is set before endSession, so endSession posts no timeout, keeps ranging and
            // leaves the status alone; the end-session request is sent even if the previous status
            // was DEACTIVATED.
            changeConnectionStatus(ROAMING);
            endSession();
        }
        else if (connectionStatus == ROAMING)
        {
            // Leaving roaming does not resume a session; startSession must be called again from
            // DEACTIVATED.
            changeConnectionStatus(DEACTIVATED);
        }
    }

    // ----------------------------------------------------------------- //
    // --------------------------- Get Methods ------------------------- //
    // ----------------------------------------------------------------- //

    public String getRegisteredMsisdn()
    {
        // Read from the store on each call, so it returns null once UNREGISTERED cleared it.
        return store.getMsisdn();
    }

    public RegistrationStatus getRegistrationStatus()
    {
        return registrationStatus;
    }

    public ConnectionStatus getConnectionStatus()
    {
        return connectionStatus;
    }

    // ----------------------------------------------------------------- //
    // ---------------------------- Callbacks -------------------------- //
    // ----------------------------------------------------------------- //

    // RegistrationCallback //
    public void addRegistrationCallback(RegistrationCallback callback)
    {
        registrationCallbacks.add(callback);
    }

    public void removeRegistrationCallback(RegistrationCallback callback)
    {
        registrationCallbacks.remove(callback);
    }

    public void clearRegistrationCallbacks()
    {
        registrationCallbacks.clear();
    }

    /**
     * Adding or removing a registration callback from inside onRegistration changes the HashSet
     * during this loop, which its iterator reports with ConcurrentModificationException.
     */
    private void notifyRegistrationCallbacks(RegistrationStatus registrationStatus)
    {
        for (RegistrationCallback callback : registrationCallbacks)
        {
            callback.onRegistration(registrationStatus);
        }
    }

    // ConnectionCallback //
    public void addConnectionCallback(ConnectionCallback callback)
    {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionCallback(ConnectionCallback callback)
    {
        connectionCallbacks.remove(callback);
    }

    public void clearConnectionCallbacks()
    {
        connectionCallbacks.clear();
    }

    /**
     * The same rule holds here: listeners must not change connectionCallbacks while onConnection
     * runs.
     */
    private void notifyConnectionCallbacks(ConnectionStatus connectionStatus)
    {
        for (ConnectionCallback callback : connectionCallbacks)
        {
            callback.onConnection(connectionStatus);
        }
    }

    // ErrorCallback //
    public void addErrorCallback(ErrorCallback callback)
    {
        errorCallbacks.add(callback);
    }

    public void removeErrorCallback(ErrorCallback callback)
    {
        errorCallbacks.remove(callback);
    }

    public void clearErrorCallbacks()
    {
        errorCallbacks.clear();
    }

    private void notifyErrorCallbacks(FreeSurfError error)
    {
        for (ErrorCallback callback : errorCallbacks)
        {
            callback.onError(error);
        }
    }

    // ProbationCallback //
    public void addProbationCallback(ProbationCallback callback)
    {
        probationCallbacks.add(callback);
    }

    public void removeProbationCallback(ProbationCallback callback)
    {
        probationCallbacks.remove(callback);
    }

    public void clearProbationCallbacks()
    {
        probationCallbacks.clear();
    }

    private void notifyProbationCallbacks(long beatBefore)
    {
        for (ProbationCallback callback : probationCallbacks)
        {
            // A value of 0 marks leaving PROBATION; any other value is the deadline passed to
            // onEnterProbation.
            if (beatBefore == 0)
            {
                callback.onExitProbation();
            }
            else
            {
                callback.onEnterProbation(beatBefore);
            }
        }
    }

    // ----------------------------------------------------------------- //
    // --------------------------- Beat Before ------------------------- //
    // ----------------------------------------------------------------- //

    private long getSafetyMargin()
    {
        // With beatBefore at T this is T minus 90 s. With beatBefore at 0 it is -90000, so
        // isSafetyMarginBreached is true whenever no deadline exists.
        return beatBefore - BEAT_BEFORE_SAFETY_MARGIN;
    }

    private boolean willBreachSafetyMargin(long for_time)
    {
        // True once now passes T minus 90 s minus for_time; with for_time at 180 s, that is 270 s
        // before the deadline.
        return (System.currentTimeMillis() > (getSafetyMargin() - for_time));
    }

    private boolean isSafetyMarginBreached()
    {
        return (System.currentTimeMillis() > getSafetyMargin());
    }

    private boolean isProbationTimedOut()
    {
        // True within 30 s of the deadline, and always true while beatBefore is 0.
        return System.currentTimeMillis() > (beatBefore - PROBATION_TIMEOUT);
    }

    // ----------------------------------------------------------------- //
    // ------------------------- BeatCycleTimes ------------------------ //
    // ----------------------------------------------------------------- //
    private void setFastScanCycle()
    {
        // A zero gap makes the scanner cycle without pauses, used while waiting for beacons near
        // or without a deadline.
        updateScanPeriods(FAST_BETWEEN_SCAN_CYCLE);
    }

    private void setSlowScanCycle()
    {
        updateScanPeriods(SLOW_BETWEEN_SCAN_CYCLE);
    }

    private void updateScanPeriods(long betweenScanCycles)
    {
        // Only the gaps between cycles change; the scan lengths stay at 1100 ms in the foreground
        // and 5000 ms in the background.
        final BeaconManager beaconManager = scanner.getBeaconManager();

        beaconManager.setForegroundBetweenScanPeriod(betweenScanCycles);
        beaconManager.setForegroundScanPeriod(1100);
        beaconManager.setBackgroundBetweenScanPeriod(betweenScanCycles);
        beaconManager.setBackgroundScanPeriod(5000);
        try
        {
            scanner.getBeaconManager().updateScanPeriods();
        }
        catch (RemoteException e)
        {
            // A failed update is only logged; the method does not retry.
            FreeSurfLogger.e("could not change scan period", e);
        }

    }

    /**
     * Starts ongoing heartbeat requests in the background. Following logic is applied:
     * <ul>
     *     <li>
     *         If safety margin is breached then try every 5 seconds
     *     </li>
     *     <li>
     *         If safety margin will be breached within HEARTBEAT_FREQUENCY then try after BEAT_BEFORE_SAFETY_MARGIN
     *     </li>
     *     <li>
     *         By default try every HEARTBEAT_FREQUENCY
     *     </li>
     * </ul>
     */
    private void startBackgroundHeartbeatScheduler()
    {
        // With beatBefore at now plus 200 s, the margin at now plus 110 s is not breached, but it
        // falls within 180 s, so the retry comes after 90 s. At now plus 400 s it runs after 180
        // s, and with no deadline after 5 s.
        if (isSafetyMarginBreached())
        {
            backgroundHeartbeatScheduler.schedule(HEARTBEAT_RETRY_DELAY, TimeUnit.MILLISECONDS);
        }
        else if (willBreachSafetyMargin(HEARTBEAT_FREQUENCY))
        {
            backgroundHeartbeatScheduler.schedule(BEAT_BEFORE_SAFETY_MARGIN, TimeUnit.MILLISECONDS);
        }
        else
        {
            backgroundHeartbeatScheduler.schedule(HEARTBEAT_FREQUENCY, TimeUnit.MILLISECONDS);
        }
    }
}
