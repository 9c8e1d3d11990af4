/*
 * Makes NewTermsAndConditionsViewModel known to Hilt's view model lookup with two entries under
 * one class key: a key-set flag and a binding as ViewModel.
 */
package ch.sbb.beacons.freesurf.ui.newTerms;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * KeyModule (in ActivityRetainedC) marks NewTermsAndConditionsViewModel as a Hilt view model; BindsModule (in
 * ViewModelC) lets HiltViewModelFactory create it.
 */
public final class NewTermsAndConditionsViewModel_HiltModules {
  /**
   * This type only holds the modules; the private constructor prevents instances.
   */
  private NewTermsAndConditionsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method has no body, so the entry reuses the existing binding of
     * NewTermsAndConditionsViewModel as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewTermsAndConditionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewTermsAndConditionsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewTermsAndConditionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the key set counts; the value is always true.
      return true;
    }
  }
}
