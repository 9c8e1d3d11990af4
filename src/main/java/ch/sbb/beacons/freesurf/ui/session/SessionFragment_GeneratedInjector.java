/*
 * Hilt_SessionFragment.inject casts its generated component to this and calls it once per fragment
 * instance.
 */
package ch.sbb.beacons.freesurf.ui.session;

/**
 * FragmentC implements this, so the fragment component performs field injection into
 * SessionFragment.
 */
public interface SessionFragment_GeneratedInjector {
  void injectSessionFragment(SessionFragment sessionFragment);
}
