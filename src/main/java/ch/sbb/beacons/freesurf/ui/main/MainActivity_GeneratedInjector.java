/*
 * Hilt_MainActivity.inject casts its component to this type and calls injectMainActivity once.
 */
package ch.sbb.beacons.freesurf.ui.main;

/**
 * ActivityC implements this, so the activity component performs field injection into
 * MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
