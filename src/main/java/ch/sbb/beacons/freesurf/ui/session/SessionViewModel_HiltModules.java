/*
 * Both modules register SessionViewModel under one lazy class key. KeyModule adds the key to the
 * set of Hilt view models, and BindsModule maps the same key to the injected SessionViewModel.
 */
package ch.sbb.beacons.freesurf.ui.session;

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
 * KeyModule (in ActivityRetainedC) marks SessionViewModel as a Hilt view model; BindsModule (in
 * ViewModelC) lets HiltViewModelFactory create it.
 */
public final class SessionViewModel_HiltModules {
  private SessionViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger places the argument itself in the map as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SessionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SessionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; every entry holds the same true.
      return true;
    }
  }
}
