/*
 * Adapts AppModule's provideFreeSurfManager method into a Factory that needs a Context. Each get
 * resolves the Context from its provider, then calls the static provideFreeSurfManager with the
 * module and that Context. The factory does no caching, so repeated get calls reach the module
 * each time.
 */
package ch.sbb.beacons.freesurf.di;

import android.content.Context;

import ch.sbb.freesurf.sdk.FreeSurfManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFreeSurfManagerFactory implements Factory<FreeSurfManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFreeSurfManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FreeSurfManager get() {
    return provideFreeSurfManager(module, contextProvider.get());
  }

  public static AppModule_ProvideFreeSurfManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideFreeSurfManagerFactory(module, contextProvider);
  }

  /**
   * A null manager from the module raises NullPointerException with this message instead of being
   * returned.
   */
  public static FreeSurfManager provideFreeSurfManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideFreeSurfManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
