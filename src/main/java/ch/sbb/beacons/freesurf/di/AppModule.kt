/*
 * Tells Dagger to supply the single GlobalsProviderImpl wherever a GlobalsProvider is injected.
 */
package ch.sbb.beacons.freesurf.di

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class AppModule {

    @Binds
    @Singleton
    abstract fun bindGlobalsProvider(globalsProvider: GlobalsProviderImpl): GlobalsProvider
}
