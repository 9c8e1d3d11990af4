/*
 * Gives Hilt a typed method to call on the generated view component to fill PermissionSetupView's
 * injected fields.
 */
package ch.sbb.beacons.freesurf.ui.permissions;

/**
 * ViewC implements this, so the view component performs field injection into
 * PermissionSetupView.
 */
public interface PermissionSetupView_GeneratedInjector {
  void injectPermissionSetupView(PermissionSetupView permissionSetupView);
}
