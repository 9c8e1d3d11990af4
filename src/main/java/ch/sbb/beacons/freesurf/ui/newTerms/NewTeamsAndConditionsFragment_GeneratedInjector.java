/*
 * Hilt_NewTeamsAndConditionsFragment.inject casts the fragment component to this type and calls it
 * once, at the first attach.
 */
package ch.sbb.beacons.freesurf.ui.newTerms;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * NewTeamsAndConditionsFragment.
 */
public interface NewTeamsAndConditionsFragment_GeneratedInjector {
  void injectNewTeamsAndConditionsFragment(NewTeamsAndConditionsFragment newTeamsAndConditionsFragment);
}
