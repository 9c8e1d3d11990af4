/*
 * Dagger members injector for NewTeamsAndConditionsFragment: injectMembers asks the provider for
 * one ViewModelFactory on each call and passes it to the static injectViewModeFactory. That method
 * writes the fragment's viewModeFactory field directly, so the field has to stay visible from this
 * package.
 */
package ch.sbb.beacons.freesurf.ui.newTerms;

import ch.sbb.beacons.freesurf.ui.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewTeamsAndConditionsFragment_MembersInjector
    implements MembersInjector<NewTeamsAndConditionsFragment> {
  private final Provider<ViewModelFactory> viewModeFactoryProvider;

  public NewTeamsAndConditionsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModeFactoryProvider) {
    this.viewModeFactoryProvider = viewModeFactoryProvider;
  }

  public static MembersInjector<NewTeamsAndConditionsFragment> create(
      Provider<ViewModelFactory> viewModeFactoryProvider) {
    return new NewTeamsAndConditionsFragment_MembersInjector(viewModeFactoryProvider);
  }

  @Override
  public void injectMembers(NewTeamsAndConditionsFragment instance) {
    // get() runs once per injection, so whether fragments share a factory depends on how the
    // provider is scoped.
    injectViewModeFactory(instance, viewModeFactoryProvider.get());
  }

  public static void injectViewModeFactory(
      NewTeamsAndConditionsFragment instance, ViewModelFactory viewModeFactory) {
    instance.viewModeFactory = viewModeFactory;
  }
}
