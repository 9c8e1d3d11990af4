/*
 * Supplies FirebaseAnalyticsReporting objects to Dagger's dependency graph by holding a provider
 * of GlobalsProvider and reading it again each time an instance is requested.
 */
package ch.sbb.beacons.freesurf.data;

import ch.sbb.beacons.freesurf.di.GlobalsProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAnalyticsReporting_Factory implements Factory<FirebaseAnalyticsReporting> {
  private final Provider<GlobalsProvider> globalsProvider;

  public FirebaseAnalyticsReporting_Factory(Provider<GlobalsProvider> globalsProvider) {
    this.globalsProvider = globalsProvider;
  }

  @Override
  public FirebaseAnalyticsReporting get() {
    // The GlobalsProvider is fetched when get() is called rather than when the factory is built,
    // and every call constructs a new reporting object from whatever the provider returns at that
    // moment.
    return newInstance(globalsProvider.get());
  }

  public static FirebaseAnalyticsReporting_Factory create(
      Provider<GlobalsProvider> globalsProvider) {
    return new FirebaseAnalyticsReporting_Factory(globalsProvider);
  }

  public static FirebaseAnalyticsReporting newInstance(GlobalsProvider globalsProvider) {
    return new FirebaseAnalyticsReporting(globalsProvider);
  }
}
