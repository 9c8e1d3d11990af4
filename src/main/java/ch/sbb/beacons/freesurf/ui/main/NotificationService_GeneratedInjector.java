/*
 * Hilt_NotificationService.inject casts its service component to this type and calls it once in
 * onCreate.
 */
package ch.sbb.beacons.freesurf.ui.main;

/**
 * ServiceC implements this, so the service component performs field injection into
 * NotificationService.
 */
public interface NotificationService_GeneratedInjector {
  void injectNotificationService(NotificationService notificationService);
}
