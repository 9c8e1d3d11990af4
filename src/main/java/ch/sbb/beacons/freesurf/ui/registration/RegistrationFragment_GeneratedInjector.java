/*
 * Hilt_RegistrationFragment.inject casts its generated component to this and calls it once per
 * fragment instance.
 */
package ch.sbb.beacons.freesurf.ui.registration;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * RegistrationFragment.
 */
public interface RegistrationFragment_GeneratedInjector {
  void injectRegistrationFragment(RegistrationFragment registrationFragment);
}
