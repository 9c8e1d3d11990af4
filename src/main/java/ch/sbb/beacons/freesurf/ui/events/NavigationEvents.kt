/*
 * Holds app-wide LiveData streams that screens observe for page changes, browser links, drawer
 * closing, scrolling and clearing the terms. Every method publishes through postValue, so it may
 * be called from any thread, observers receive the value later on the main thread, and only the
 * latest value posted before delivery reaches them. The main page follows the registration status,
 * except while onboarding is open. onShowOnboarding saves the page to return to in
 * _oldNavigationValue, onOnboardingFinished restores it, and onShowPermissions or onBackToSession
 * discard it.
 */
package ch.sbb.beacons.freesurf.ui.events

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import ch.sbb.beacons.freesurf.ui.main.ViewPagerAdapter
import ch.sbb.freesurf.sdk.RegistrationStatus

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shared events for main navigation, browser links and drawer actions.
 */
@Singleton
class NavigationEvents @Inject constructor() {

    /**
     * Starts on the onboarding page, so observers see that page until a mapped registration status
     * is posted.
     */
    private val _mainNavigation = MutableLiveData(ViewPagerAdapter.INDEX_ONBOARDING)
    val mainNavigation get() = _mainNavigation as LiveData<Int>

    private val _browserNavigation = MutableLiveData<Int>()
    val browserNavigation get() = _browserNavigation as LiveData<Int>

    private val _closeDrawer = MutableLiveData<Unit>()
    val closeDrawer get() = _closeDrawer as LiveData<Unit>

    private val _scrollBottom = MutableLiveData<Unit>()
    val scrollBottom get() = _scrollBottom as LiveData<Unit>

    private val _clearTermsAndConditions = MutableLiveData<Unit>()
    val clearTermsAndConditions get() = _clearTermsAndConditions as LiveData<Unit>

    /**
     * Page to restore when onboarding closes; null means no onboarding return is pending, which
     * makes onOnboardingFinished a no-op.
     */
    private var _oldNavigationValue: Int? = null
    /**
     * Last value posted by onRegistration, kept because mainNavigation.value only changes once the
     * posted value is delivered on the main thread. A later post of another page drops it.
     */
    private var _pendingMainNavigation: Int? = null

    /**
     * For null or any status not listed, nothing is posted and the current page stays. For
     * example, REGISTERED posts INDEX_SESSION and also records it as pending.
     */
    fun onRegistration(status: RegistrationStatus?) {
        val newNavigation = when (status) {
            RegistrationStatus.UNREGISTERED -> ViewPagerAdapter.INDEX_REGISTRATION
            RegistrationStatus.VALIDATED_MSISDN -> ViewPagerAdapter.INDEX_VALIDATION
            RegistrationStatus.REGISTERED -> ViewPagerAdapter.INDEX_SESSION
            RegistrationStatus.NEW_TERMS_AND_CONDITIONS -> ViewPagerAdapter.INDEX_NEW_TERMS_AND_CONDITIONS
            else -> null
        }
        newNavigation?.apply {
            _pendingMainNavigation = this
            _mainNavigation.postValue(this)
        }
    }

    fun onShowOnboarding() {
        // Returns when the current value already equals the saved one, such as a repeat call
        // before the posted 0 arrives, or while the onboarding already shows.
        if (this.mainNavigation.value == _oldNavigationValue || _oldNavigationValue != null && this.mainNavigation.value == ViewPagerAdapter.INDEX_ONBOARDING) return
        // Prefers the pending page over mainNavigation.value, because the value can still hold the
        // previous page while the posted one waits for delivery.
        _oldNavigationValue = _pendingMainNavigation ?: this.mainNavigation.value
        if (_pendingMainNavigation != null) _pendingMainNavigation = null
        _mainNavigation.postValue(ViewPagerAdapter.INDEX_ONBOARDING)
        _closeDrawer.postValue(Unit)
    }

    fun onShowPermissions() {
        _mainNavigation.postValue(ViewPagerAdapter.INDEX_PERMISSIONS)
        _closeDrawer.postValue(Unit)
        // Drops the saved page, so a later onOnboardingFinished posts nothing.
        _oldNavigationValue = null
        _pendingMainNavigation = null
    }

    fun onOnboardingFinished() {
        // Returns without posting if there is no saved page, either because onboarding was never
        // opened through onShowOnboarding or because its state was already cleared.
        var oldValue = _oldNavigationValue ?: return
        _mainNavigation.postValue(oldValue)
        _oldNavigationValue = null
    }

    fun onBackToSession() {
        _mainNavigation.postValue(ViewPagerAdapter.INDEX_SESSION)
        _oldNavigationValue = null
        _pendingMainNavigation = null
    }

    fun openInBrowser(@StringRes resId: Int) {
        _browserNavigation.postValue(resId)
    }

    fun onScrollToBottom() {
        _scrollBottom.postValue(Unit)
    }

    fun onClearTermsAndConditions() {
        _clearTermsAndConditions.postValue(Unit)
    }
}
