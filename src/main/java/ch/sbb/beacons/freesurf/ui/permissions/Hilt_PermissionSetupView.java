/*
 * Gives PermissionSetupView a view component and fills its injected members as soon as the
 * FrameLayout constructor completes. Each constructor calls inject, which builds componentManager
 * on first use and casts its component to PermissionSetupView_GeneratedInjector.
 */
package ch.sbb.beacons.freesurf.ui.permissions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @AndroidEntryPoint annotated PermissionSetupView.
 * Injection happens in the constructor, before the subclass's init block; the view must be
 * created with a context of a Hilt activity.
 */
public abstract class Hilt_PermissionSetupView extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  /**
   * This defaults to false and is set before the injection call, so a second inject does nothing.
   */
  private boolean injected;

  Hilt_PermissionSetupView(Context context) {
    super(context);
    // Injection runs after FrameLayout's constructor, so the view already holds its context when
    // the component is looked up.
    inject();
  }

  Hilt_PermissionSetupView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  Hilt_PermissionSetupView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  @Override
  public final ViewComponentManager componentManager() {
    // The manager is created on the first call, which each constructor makes through inject.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PermissionSetupView_GeneratedInjector) this.generatedComponent()).injectPermissionSetupView(UnsafeCasts.<PermissionSetupView>unsafeCast(this));
    }
  }
}
