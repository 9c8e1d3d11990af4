/*
 * Declares the one method through which an App instance has its dependencies filled in.
 */
package ch.sbb.beacons.freesurf;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
