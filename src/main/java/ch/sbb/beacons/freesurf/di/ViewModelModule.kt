/*
 * Dagger module that binds ViewModelFactory as the ViewModelProvider.Factory and adds each
 * screen's ViewModel to a multibound map, keyed by its class through ViewModelKey. Dagger collects
 * these entries into one map that can be injected wherever the map is requested.
 */
package ch.sbb.beacons.freesurf.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.sbb.beacons.freesurf.ui.ViewModelFactory
import ch.sbb.beacons.freesurf.ui.main.MainViewModel
import ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingViewModel
import ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel
import ch.sbb.beacons.freesurf.ui.session.SessionViewModel
import ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Binds reuses ViewModelFactory's own injected constructor, so no provider method body is
     * needed.
     */
    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * IntoMap makes this binding one map entry. Two bindings with the same key make the Dagger
     * build fail.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OnboardingViewModel::class)
    abstract fun bindOnboardingViewModel(viewModel: OnboardingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RegistrationViewModel::class)
    abstract fun bindRegistrationViewModel(viewModel: RegistrationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ValidationViewModel::class)
    abstract fun bindValidationViewModel(viewModel: ValidationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SessionViewModel::class)
    abstract fun bindSessionViewModel(viewModel: SessionViewModel): ViewModel

    /**
     * A new ViewModel needs its own binding like this one, or it gets no entry in the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NewTermsAndConditionsViewModel::class)
    abstract fun bindNewTermsAndConditionsViewModel(viewModel: NewTermsAndConditionsViewModel): ViewModel
}
