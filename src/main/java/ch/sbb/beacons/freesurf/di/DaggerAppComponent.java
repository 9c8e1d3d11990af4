/*
 * Builds the app's object graph from one AppModule and fills the fields of the activity, fragments
 * and service that ask for injection. The Builder takes the module, and the private constructor
 * runs initialize once to wire every Provider field. Each inject overload then delegates to a
 * private helper that reads those providers and hands the values to the matching members injector.
 * Context, the SDK manager, analytics, reporting, both event buses, the cache repository and
 * ViewModelFactory sit behind DoubleCheck, so one instance is reused per component. The view model
 * providers are unscoped and are reached through the map held by ViewModelFactory.
 */
package ch.sbb.beacons.freesurf.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import ch.sbb.beacons.freesurf.data.ActionEventBus;
import ch.sbb.beacons.freesurf.data.ActionEventBus_Factory;
import ch.sbb.beacons.freesurf.data.CacheRepository;
import ch.sbb.beacons.freesurf.data.FirebaseAnalyticsReporting;
import ch.sbb.beacons.freesurf.data.FirebaseAnalyticsReporting_Factory;
import ch.sbb.beacons.freesurf.data.PermissionEventBus;
import ch.sbb.beacons.freesurf.data.PermissionEventBus_Factory;
import ch.sbb.beacons.freesurf.ui.ViewModelFactory;
import ch.sbb.beacons.freesurf.ui.ViewModelFactory_Factory;
import ch.sbb.beacons.freesurf.ui.main.MainActivity;
import ch.sbb.beacons.freesurf.ui.main.MainActivity_MembersInjector;
import ch.sbb.beacons.freesurf.ui.main.MainViewModel;
import ch.sbb.beacons.freesurf.ui.main.MainViewModel_Factory;
import ch.sbb.beacons.freesurf.ui.main.NotificationService;
import ch.sbb.beacons.freesurf.ui.main.NotificationService_MembersInjector;
import ch.sbb.beacons.freesurf.ui.newTerms.NewTeamsAndConditionsFragment;
import ch.sbb.beacons.freesurf.ui.newTerms.NewTeamsAndConditionsFragment_MembersInjector;
import ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel;
import ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel_Factory;
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment;
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment_MembersInjector;
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingViewModel;
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingViewModel_Factory;
import ch.sbb.beacons.freesurf.ui.registration.RegistrationFragment;
import ch.sbb.beacons.freesurf.ui.registration.RegistrationFragment_MembersInjector;
import ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel;
import ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel_Factory;
import ch.sbb.beacons.freesurf.ui.session.SessionFragment;
import ch.sbb.beacons.freesurf.ui.session.SessionFragment_MembersInjector;
import ch.sbb.beacons.freesurf.ui.session.SessionViewModel;
import ch.sbb.beacons.freesurf.ui.session.SessionViewModel_Factory;
import ch.sbb.beacons.freesurf.ui.validation.ValidationFragment;
import ch.sbb.beacons.freesurf.ui.validation.ValidationFragment_MembersInjector;
import ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel;
import ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel_Factory;
import ch.sbb.freesurf.sdk.FreeSurfManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field is assigned once in initialize and only read afterwards; each holds
   * either a caching DoubleCheck wrapper or a plain factory.
   */
  private Provider<Context> provideContextProvider;

  private Provider<FreeSurfManager> provideFreeSurfManagerProvider;

  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  private Provider<FirebaseAnalyticsReporting> firebaseAnalyticsReportingProvider;

  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<ActionEventBus> actionEventBusProvider;

  private Provider<CacheRepository> provideCacheRepositoryProvider;

  private Provider<RegistrationViewModel> registrationViewModelProvider;

  private Provider<ValidationViewModel> validationViewModelProvider;

  private Provider<PermissionEventBus> permissionEventBusProvider;

  private Provider<SessionViewModel> sessionViewModelProvider;

  private Provider<NewTermsAndConditionsViewModel> newTermsAndConditionsViewModelProvider;

  private Provider<OnboardingViewModel> onboardingViewModelProvider;

  /**
   * Maps each view model class to the provider that creates it; ViewModelFactory receives this
   * map, so a class absent from it has no provider there.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that the
   * module is set.
   */
  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked suppression covers the raw Provider casts used to store view model providers
   * under the ViewModel value type.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam) {
    // Order matters: create stores a field's current value, so each provider must be assigned
    // before a later factory captures it. Moving a line below its user would hand that factory
    // null and fail at the first get.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // FreeSurfManager and FirebaseAnalytics both draw Context from the cached provider above, so
    // they receive the same Context object.
    this.provideFreeSurfManagerProvider = DoubleCheck.provider(AppModule_ProvideFreeSurfManagerFactory.create(appModuleParam, provideContextProvider));
    this.provideFirebaseAnalyticsProvider = DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsFactory.create(appModuleParam, provideContextProvider));
    this.firebaseAnalyticsReportingProvider = DoubleCheck.provider(FirebaseAnalyticsReporting_Factory.create(provideFirebaseAnalyticsProvider));
    this.actionEventBusProvider = DoubleCheck.provider(ActionEventBus_Factory.create(firebaseAnalyticsReportingProvider));
    // No DoubleCheck here: each get on this provider builds a new MainViewModel, while the
    // dependencies it receives are the cached ones.
    this.mainViewModelProvider = MainViewModel_Factory.create(provideFreeSurfManagerProvider, actionEventBusProvider, firebaseAnalyticsReportingProvider);
    // The repository is built from the module alone and is assigned before the two view models
    // that capture it.
    this.provideCacheRepositoryProvider = DoubleCheck.provider(AppModule_ProvideCacheRepositoryFactory.create(appModuleParam));
    this.registrationViewModelProvider = RegistrationViewModel_Factory.create(provideFreeSurfManagerProvider, actionEventBusProvider, provideCacheRepositoryProvider);
    this.validationViewModelProvider = ValidationViewModel_Factory.create(provideFreeSurfManagerProvider, actionEventBusProvider, provideCacheRepositoryProvider);
    // create returns a shared factory object; the DoubleCheck wrapper is what keeps one bus per
    // component.
    this.permissionEventBusProvider = DoubleCheck.provider(PermissionEventBus_Factory.create());
    // The session view model is the only view model here wired with the permission bus.
    this.sessionViewModelProvider = SessionViewModel_Factory.create(provideFreeSurfManagerProvider, actionEventBusProvider, permissionEventBusProvider, firebaseAnalyticsReportingProvider);
    this.newTermsAndConditionsViewModelProvider = NewTermsAndConditionsViewModel_Factory.create(provideFreeSurfManagerProvider, actionEventBusProvider);
    this.onboardingViewModelProvider = OnboardingViewModel_Factory.create(actionEventBusProvider);
    // The map is presized for the six entries put below; the raw casts let providers of specific
    // view model types be stored as Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(6)
        .put(MainViewModel.class, (Provider) mainViewModelProvider)
        .put(RegistrationViewModel.class, (Provider) registrationViewModelProvider)
        .put(ValidationViewModel.class, (Provider) validationViewModelProvider)
        .put(SessionViewModel.class, (Provider) sessionViewModelProvider)
        .put(NewTermsAndConditionsViewModel.class, (Provider) newTermsAndConditionsViewModelProvider)
        .put(OnboardingViewModel.class, (Provider) onboardingViewModelProvider)
        .build();
    // Assigned last because it captures the finished map; DoubleCheck makes every inject helper
    // below receive the same ViewModelFactory.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Each inject overload only forwards to a private helper; the helpers return the instance, but
   * these overloads ignore that result.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(RegistrationFragment registrationFragment) {
    injectRegistrationFragment(registrationFragment);
  }

  @Override
  public void inject(ValidationFragment validationFragment) {
    injectValidationFragment(validationFragment);
  }

  @Override
  public void inject(SessionFragment sessionFragment) {
    injectSessionFragment(sessionFragment);
  }

  @Override
  public void inject(NotificationService notificationService) {
    injectNotificationService(notificationService);
  }

  @Override
  public void inject(NewTeamsAndConditionsFragment teamsAndConditionsFragment) {
    injectNewTeamsAndConditionsFragment(teamsAndConditionsFragment);
  }

  @Override
  public void inject(OnboardingFragment onboardingFragment) {
    injectOnboardingFragment(onboardingFragment);
  }

  /**
   * A DoubleCheck provider returns its cached object on every get, so the activity and fragments
   * end up sharing one FreeSurfManager, ViewModelFactory and set of event buses.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectFreeSurfManager(instance, provideFreeSurfManagerProvider.get());
    MainActivity_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    MainActivity_MembersInjector.injectActionEventBus(instance, actionEventBusProvider.get());
    MainActivity_MembersInjector.injectPermissionEventBus(instance, permissionEventBusProvider.get());
    return instance;
  }

  private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
    RegistrationFragment_MembersInjector.injectFreeSurfManager(instance, provideFreeSurfManagerProvider.get());
    RegistrationFragment_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    RegistrationFragment_MembersInjector.injectActionEventBus(instance, actionEventBusProvider.get());
    return instance;
  }

  /**
   * Of the helpers here, only this one also hands the CacheRepository straight to its target.
   */
  private ValidationFragment injectValidationFragment(ValidationFragment instance) {
    ValidationFragment_MembersInjector.injectFreeSurfManager(instance, provideFreeSurfManagerProvider.get());
    ValidationFragment_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    ValidationFragment_MembersInjector.injectActionEventBus(instance, actionEventBusProvider.get());
    ValidationFragment_MembersInjector.injectCacheRepository(instance, provideCacheRepositoryProvider.get());
    return instance;
  }

  /**
   * Receives no event bus directly; it gets only the manager and the view model factory.
   */
  private SessionFragment injectSessionFragment(SessionFragment instance) {
    SessionFragment_MembersInjector.injectFreeSurfManager(instance, provideFreeSurfManagerProvider.get());
    SessionFragment_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The notification service needs only the cached FreeSurfManager.
   */
  private NotificationService injectNotificationService(NotificationService instance) {
    NotificationService_MembersInjector.injectFreeSurfManager(instance, provideFreeSurfManagerProvider.get());
    return instance;
  }

  /**
   * This fragment and the onboarding fragment get only the shared ViewModelFactory.
   */
  private NewTeamsAndConditionsFragment injectNewTeamsAndConditionsFragment(NewTeamsAndConditionsFragment instance) {
    NewTeamsAndConditionsFragment_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
    OnboardingFragment_MembersInjector.injectViewModeFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the single required AppModule before building the component.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with NullPointerException, so the failure points at the
      // caller rather than at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule was never called, since the factories wired in
      // initialize need the module.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
