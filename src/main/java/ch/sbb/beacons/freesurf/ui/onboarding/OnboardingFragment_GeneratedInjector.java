/*
 * Hilt_OnboardingFragment.inject casts its fragment component to this type, calling it at most
 * once per instance.
 */
package ch.sbb.beacons.freesurf.ui.onboarding;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * OnboardingFragment.
 */
public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
