package ch.sbb.freesurf.sdk.bluetooth;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;

import ch.sbb.freesurf.sdk.FreeSurfLogger;
import ch.sbb.freesurf.sdk.beacon.BeaconFactory;
import ch.sbb.freesurf.sdk.beacon.FSBeacon;
import ch.sbb.freesurf.sdk.beacon.UnknownBeacon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.logging.LogManager;
import org.altbeacon.beacon.logging.Loggers;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.altbeacon.bluetooth.BluetoothMedic;

/**
 * This class is the main scanner of the SDK. It is responsible for scanning for beacons (iBeacon, Eddystone and Kontakt.io).
 *
 * <p>
 * There are two types of listeners for the scanner, which are {@link OnBeaconListener} and {@link OnRegionChangeListener}.
 * {@link OnBeaconListener} is called when the scanner has detected one or more beacons. {@link OnRegionChangeListener}
 * is called when the scanner detects that we have entered or exited a train.
 * </p>
 *
 * <p>
 * A scanner can be started in two modes: {@link Scanner#startMonitoring()} and {@link Scanner#startRanging()}.
 * In order to receive notifications about entering or exiting a train, start monitoring.
 *</p>
 *
 * <p>
 * To receive beacons, the app needs to start ranging. Start ranging together with monitoring in order to fulfill
 * all use cases.
 * </p>
 *
 * <p>
 * Ranging and monitoring can be enabled and disabled independently. If ranging is disabled, the device will
 * still go into the monitoring state when entering or exiting a train, but no callback will be sent about the beacons.
 * If monitoring is disabled, the scanner will not do anything at all.
 * </p>
 */
public class Scanner implements BootstrapNotifier, BeaconConsumer {
    /**
     * Monitoring matches only beacons whose first identifier is this UUID.
     */
    private static final Identifier identifier = Identifier.fromUuid(
        UUID.fromString("aea3e301-4bbc-4ecf-ad17-2573922a5f4f")
    );

    private static final Region monitoringRegion = new Region("FreeSurfMonitoring", identifier, null, null);
    /**
     * The all-null ranging region matches every beacon a registered parser decodes, not only those
     * in the monitoring region.
     */
    private static final Region rangingRegion = new Region("FreeSurfRanging", null, null, null);

    private final Context context;
    private final BeaconManager beaconManager;
    private final Notification notification;
    private final int notificationId;

    private boolean rangingEnabled = false;
    private boolean rangingActive = false;
    private boolean monitoringActive = false;

    private RegionBootstrap regionBootstrap;
    private OnRegionChangeListener onRegionChangeListener;
    private OnBeaconListener onBeaconListener;

    public Scanner(Context context, Notification notification, int notificationId, int loggingLevel) {
        this.context = context;
        this.notification = notification;
        this.notificationId = notificationId;

        // The BeaconManager is shared per application, so the parser list and settings changed
        // here affect every user of it in the process.
        beaconManager = BeaconManager.getInstanceForApplication(this.context);
        // AltBeacon's default parsers are removed, so only the three formats that BeaconFactory
        // maps are decoded.
        beaconManager.getBeaconParsers()
                     .clear();

        beaconManager.getBeaconParsers()
                     .add(new IBeaconParser());
        beaconManager.getBeaconParsers()
                     .add(new KontaktBeaconParser());
        beaconManager.getBeaconParsers()
                     .add(new EddystoneBeaconParser());

        // Logging level 2 enables verbose AltBeacon logging
        boolean debug = loggingLevel == 2;
        // Any level other than 2 installs an empty logger, which silences AltBeacon's own output.
        LogManager.setLogger(debug ? new TimberLogger() : Loggers.empty());
        LogManager.setVerboseLoggingEnabled(debug);

        // Scheduled scan jobs are off; scanning runs in the foreground service that
        // startMonitoring enables.
        beaconManager.setEnableScheduledScanJobs(false);
        // In the background the scanner scans for 2345 ms and then pauses for 15000 ms. That is
        // about 17.3 s per cycle, with scanning for roughly 13.5% of it.
        beaconManager.setBackgroundBetweenScanPeriod(15000);
        beaconManager.setBackgroundScanPeriod(2345);

        // On Android L and newer, power-cycle the Bluetooth chip on failures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothMedic bluetoothMedic = BluetoothMedic.getInstance();
            bluetoothMedic.enablePowerCycleOnFailures(this.context);

            // Additionally, we run the scanning self-test immediately.
            if (!bluetoothMedic.runScanTest(this.context)) {
                FreeSurfLogger.w("Bluetooth stack is in a bad state.");
            }

            // We also enable periodic tests.
            bluetoothMedic.enablePeriodicTests(this.context, 1);
        }

        FreeSurfLogger.d("Background mode (constructor): %s", beaconManager.getBackgroundMode());
    }

    /**
     * Method to be called to start the scanner in monitoring mode, in order to acquire notifications
     * about entering and exiting trains.
     *
     * <p>
     * This will bind the scanner to a foreground service until
     * {@link Scanner#stopMonitoring()} is called.
     * </p>
     *
     * <p>
     * This method is idempotent.
     * </p>
     */
    public void startMonitoring() {
        // regionBootstrap doubles as the "monitoring requested" flag, which isMonitoringEnabled
        // reads.
        if (regionBootstrap == null) {
            // AltBeacon refuses to enable foreground service scanning once a consumer is bound, so
            // this must come before bind.
            beaconManager.enableForegroundServiceScanning(notification, notificationId);
            beaconManager.bind(this);
            regionBootstrap = new RegionBootstrap(this, monitoringRegion);
            FreeSurfLogger.d("Background mode (monitoring started): %s", beaconManager.getBackgroundMode());
        }
    }

    /**
     * Method to be called to stop the scanner from monitoring enter and exit events.
     *
     * <p>
     * If the scanner is monitoring, this will release the resources. If the scanner is not monitoring
     * this method will only unbind the scanner if bound and disable foreground service scanning.
     * </p>
     */
    public void stopMonitoring() {
        // Unbinding and disabling the foreground service still run when not monitoring, so this
        // call can also clean up a partial start.
        if (regionBootstrap != null) {
            regionBootstrap.disable();
            regionBootstrap = null;
            FreeSurfLogger.d("Background mode (monitoring stopped): %s", beaconManager.getBackgroundMode());
            // Clearing this blocks any later startRanging until a new region event arrives. Unbinding
            // below also ends ranging, so the next start must range again.
            monitoringActive = false;
            rangingActive = false;
        }

        if (beaconManager.isBound(this)) {
            beaconManager.unbind(this);
        }

        beaconManager.disableForegroundServiceScanning();
    }

    /**
     * Method to check if the scanner is in monitoring mode and will send a callback when a
     * train is entered or exited (if the device is in range of the train).
     *
     * @return True if the scanner is monitoring, false otherwise.
     */
    public boolean isMonitoringEnabled() {
        return regionBootstrap != null;
    }

    /**
     * A region listener must be set before startMonitoring, since all three region callbacks call
     * it without a null check. Each callback marks monitoring active and retries ranging, so the
     * first event of any kind unblocks a pending startRanging.
     */
    @Override
    public void didEnterRegion(Region region) {
        FreeSurfLogger.d("Did enter region.");
        onRegionChangeListener.onRegionStateChanged(OnRegionChangeListener.State.INSIDE);
        FreeSurfLogger.d("Background mode (did enter region): %s", beaconManager.getBackgroundMode());
        monitoringActive = true;
        enableRangingIfNeeded();
    }

    @Override
    public void didExitRegion(Region region) {
        FreeSurfLogger.d("Did exit region.");
        onRegionChangeListener.onRegionStateChanged(OnRegionChangeListener.State.OUTSIDE);
        FreeSurfLogger.d("Background mode (did exit region): %s", beaconManager.getBackgroundMode());
        monitoringActive = true;
        enableRangingIfNeeded();
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        FreeSurfLogger.d("Did determine state for region: %s", state);
        // Any state other than INSIDE is reported as OUTSIDE.
        if (state == MonitorNotifier.INSIDE) {
            onRegionChangeListener.onRegionStateChanged(OnRegionChangeListener.State.INSIDE);
        } else {
            onRegionChangeListener.onRegionStateChanged(OnRegionChangeListener.State.OUTSIDE);
        }
        FreeSurfLogger.d("Background mode (did determine state): %s", beaconManager.getBackgroundMode());
        monitoringActive = true;
        enableRangingIfNeeded();
    }

    /**
     * Method to be called to start the scanner in ranging mode. While the scanner is ranging, it
     * will send callbacks to the {@link OnBeaconListener} every time one or more beacons have been found.
     *
     * <p>
     * Ranging only starts once monitoring has reported a region event. Until then, the request
     * is kept and ranging starts as soon as monitoring is active.
     * </p>
     * <p>
     * This method is idempotent.
     * </p>
     */
    public void startRanging() {
        // Records the request; ranging starts now only if monitoring has already reported a region
        // event, and otherwise on the next one.
        rangingEnabled = true;
        enableRangingIfNeeded();
    }

    /**
     * Called from startRanging, the region callbacks and service connect. The check and start run
     * under the lock so ranging is started once, and the start is retried on each of these calls
     * until rangingActive is set.
     */
    private void enableRangingIfNeeded() {
        FreeSurfLogger.d("Background mode (start ranging): %s", beaconManager.getBackgroundMode());
        synchronized (this) {
            if (rangingActive || !rangingEnabled || !monitoringActive) {
                return;
            }

            // Only one range notifier is ever added, even across repeated starts on the shared
            // manager.
            if (beaconManager.getRangingNotifiers()
                             .size() == 0) {
                beaconManager.addRangeNotifier(new RangeNotifier() {
                    @Override
                    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
                        FreeSurfLogger.d("Background mode (beacons): %s", beaconManager.getBackgroundMode());

                        // Unmappable beacons are dropped, so the listener may receive an empty
                        // collection. onBeaconListener must be set before ranging starts.
                        Collection<FSBeacon> fsBeaconCollection = new ArrayList<>();
                        for (Beacon beacon : collection) {
                            FSBeacon fsBeacon = BeaconFactory.createFSBeacon(beacon);
                            if (!(fsBeacon instanceof UnknownBeacon)) {
                                fsBeaconCollection.add(fsBeacon);
                            }
                        }

                        onBeaconListener.beacons(fsBeaconCollection);
                    }
                });
                FreeSurfLogger.d("RangeNotifier added");
            }

            // On RemoteException rangingActive stays false, so a later region event, service
            // connect or startRanging tries again.
            try {
                beaconManager.startRangingBeaconsInRegion(rangingRegion);
                rangingActive = true;
            } catch (RemoteException e) {
                FreeSurfLogger.e(e, "Failed to start ranging.");
            }
        }
    }

    /**
     * Does nothing unless ranging was requested. The request is cleared first, so a later region
     * event cannot restart ranging.
     */
    public void stopRanging() {
        FreeSurfLogger.d("Background mode (stop ranging): %s", beaconManager.getBackgroundMode());

        if (rangingEnabled) {
            rangingEnabled = false;
            // Removes every range notifier on the shared manager, not only the one added here.
            beaconManager.removeAllRangeNotifiers();
            FreeSurfLogger.d("RangeNotifier removed");
            try {
                beaconManager.stopRangingBeaconsInRegion(rangingRegion);
                rangingActive = false;
            } catch (RemoteException e) {
                FreeSurfLogger.e(e, "Failed to stop ranging.");
            }
        }
    }

    public void setBackgroundMode(boolean backgroundMode) {
        beaconManager.setBackgroundMode(backgroundMode);
    }

    /**
     * Returns the context given to the constructor as it is.
     */
    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Ranging needs the bound beacon service, so a pending request is retried once it connects.
     */
    @Override
    public void onBeaconServiceConnect() {
        enableRangingIfNeeded();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int flags) {
        return context.bindService(intent, serviceConnection, flags);
    }

    public void setOnRegionChangeListener(OnRegionChangeListener onRegionChangeListener) {
        this.onRegionChangeListener = onRegionChangeListener;
    }

    public void setOnBeaconListener(OnBeaconListener onBeaconListener) {
        this.onBeaconListener = onBeaconListener;
    }
}
