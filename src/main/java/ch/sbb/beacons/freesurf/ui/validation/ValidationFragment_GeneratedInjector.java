/*
 * Hilt_ValidationFragment.inject casts its generated component to this and calls it once per
 * fragment instance.
 */
package ch.sbb.beacons.freesurf.ui.validation;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * ValidationFragment.
 */
public interface ValidationFragment_GeneratedInjector {
  void injectValidationFragment(ValidationFragment validationFragment);
}
