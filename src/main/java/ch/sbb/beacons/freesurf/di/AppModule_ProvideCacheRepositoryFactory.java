/*
 * Adapts AppModule's provideCacheRepository method into a Factory: get calls the module method on
 * each request and passes the result through a null check. The factory caches nothing itself.
 */
package ch.sbb.beacons.freesurf.di;

import ch.sbb.beacons.freesurf.data.CacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCacheRepositoryFactory implements Factory<CacheRepository> {
  private final AppModule module;

  public AppModule_ProvideCacheRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CacheRepository get() {
    return provideCacheRepository(module);
  }

  public static AppModule_ProvideCacheRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideCacheRepositoryFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null, because the binding
   * is not marked nullable.
   */
  public static CacheRepository provideCacheRepository(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
