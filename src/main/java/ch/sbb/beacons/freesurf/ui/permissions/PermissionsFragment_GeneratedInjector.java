/*
 * The generated fragment component is cast to this type, so its single method can populate
 * PermissionsFragment's injected fields.
 */
package ch.sbb.beacons.freesurf.ui.permissions;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * PermissionsFragment.
 */
public interface PermissionsFragment_GeneratedInjector {
  void injectPermissionsFragment(PermissionsFragment permissionsFragment);
}
