/*
 * Dagger factory for OnboardingViewModel: get() asks the provider for an ActionEventBus on every
 * call and hands it to newInstance, so each call builds a new view model. create wraps a provider,
 * and newInstance builds one from a bus the caller already holds.
 */
package ch.sbb.beacons.freesurf.ui.onboarding;

import ch.sbb.beacons.freesurf.data.ActionEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<ActionEventBus> actionEventBusProvider;

  public OnboardingViewModel_Factory(Provider<ActionEventBus> actionEventBusProvider) {
    this.actionEventBusProvider = actionEventBusProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(actionEventBusProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<ActionEventBus> actionEventBusProvider) {
    return new OnboardingViewModel_Factory(actionEventBusProvider);
  }

  public static OnboardingViewModel newInstance(ActionEventBus actionEventBus) {
    return new OnboardingViewModel(actionEventBus);
  }
}
