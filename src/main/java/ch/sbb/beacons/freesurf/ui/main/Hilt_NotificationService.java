/*
 * Gives NotificationService a service component and fills its injected members once. onCreate
 * calls inject, which reads generatedComponent from the lazily built componentManager and casts it
 * to NotificationService_GeneratedInjector.
 */
package ch.sbb.beacons.freesurf.ui.main;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @AndroidEntryPoint annotated NotificationService.
 * Injection happens in onCreate, before the subclass's code runs.
 */
public abstract class Hilt_NotificationService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // This runs before super.onCreate, so members are set by the time control returns to the
    // subclass.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      // The lock and the second null check keep createComponentManager to one call even if threads
      // race, and volatile publishes the result.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call does nothing.
      injected = true;
      ((NotificationService_GeneratedInjector) this.generatedComponent()).injectNotificationService(UnsafeCasts.<NotificationService>unsafeCast(this));
    }
  }
}
