/*
 * Supplies ActionEventBus instances to the dependency graph: each get pulls a
 * FirebaseAnalyticsReporting from the held provider and passes it to newInstance, which calls the
 * constructor. The factory keeps no instance itself, so any reuse of one bus comes from whatever
 * wraps this factory.
 */
package ch.sbb.beacons.freesurf.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionEventBus_Factory implements Factory<ActionEventBus> {
  private final Provider<FirebaseAnalyticsReporting> firebaseAnalyticsReportingProvider;

  public ActionEventBus_Factory(Provider<FirebaseAnalyticsReporting> firebaseAnalyticsReportingProvider) {
    this.firebaseAnalyticsReportingProvider = firebaseAnalyticsReportingProvider;
  }

  @Override
  public ActionEventBus get() {
    return newInstance(firebaseAnalyticsReportingProvider.get());
  }

  public static ActionEventBus_Factory create(Provider<FirebaseAnalyticsReporting> firebaseAnalyticsReportingProvider) {
    return new ActionEventBus_Factory(firebaseAnalyticsReportingProvider);
  }

  public static ActionEventBus newInstance(FirebaseAnalyticsReporting firebaseAnalyticsReporting) {
    return new ActionEventBus(firebaseAnalyticsReporting);
  }
}
