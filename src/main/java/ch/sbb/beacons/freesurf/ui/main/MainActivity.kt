/*
 * Runs the main screen. It initialises the globals provider before super.onCreate. It then
 * registers the view model as the FreeSurfManager registration, connection and error callback and
 * removes it again in onDestroy. After binding the layout, it observes LiveData from the view
 * model, the navigation events and the session events. In reply it shows error dialogs, runs a
 * train animation across a background image, moves the view pager, opens links, closes the drawer
 * and shows a custom long-lived snackbar. The drawer toggle, view pager and background sizing are
 * set up in initUi, which must run before any of these events are handled.
 */
package ch.sbb.beacons.freesurf.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.ActivityMainBinding
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.domain.entities.ErrorMessage
import ch.sbb.beacons.freesurf.domain.entities.ProviderNotSupported
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.beacons.freesurf.util.Env
import ch.sbb.esta.mobile.android.design.module.ErrorDialog
import ch.sbb.esta.mobile.android.design.module.HeaderConfigurator
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.FreeSurfManager

import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors

import javax.inject.Inject

import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    companion object {
        /**
         * Fraction of the desired background height used as the train's bottom margin; for a 1000
         * px background, 0.45277 * 1000 = 452.77, truncated to 452 px.
         */
        private const val BRIDGE_MARGIN_BOTTOM_PERCENTAGE = 0.45277
        /**
         * Delay in milliseconds after which the session-started snackbar dismisses itself, here 20
         * seconds.
         */
        private const val TOAST_DURATION_SESSION_STARTED = 20_000L
    }

    @Inject
    lateinit var navigation: NavigationEvents

    @Inject
    lateinit var session: SessionEvents

    @Inject
    lateinit var globalsProvider: GlobalsProvider

    private val viewModel: MainViewModel by viewModels()

    private lateinit var binding: ActivityMainBinding

    /**
     * Main-looper handler that only carries the delayed snackbar dismiss; onDestroy clears it so
     * no pending dismiss runs after destruction.
     */
    private val snackbarHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the most recent snackbar, since each showToast overwrites it; onPause, endSession
     * and onDestroy dismiss just that one.
     */
    private var toastSnackbar: Snackbar? = null
    /**
     * Kept so onDestroy can dismiss the dialog that is still showing; each new error replaces it.
     */
    private var errorDialog: ErrorDialog? = null
    /**
     * Assigned in initUi; onPostCreate, onConfigurationChanged and onOptionsItemSelected all use
     * it, so initUi must have run from onCreate first.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Resolved through globalsProvider on every access rather than cached.
     */
    private val freeSurfManager: FreeSurfManager
        get() = globalsProvider.freeSurfManager

    /**
     * Entry point used with EntryPointAccessors to reach the GlobalsProvider from the application
     * component before field injection in super.onCreate has happened.
     */
    interface GlobalsProviderFactory {
        fun getGlobalsProvider(): GlobalsProvider
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EntryPointAccessors.fromApplication(
            this,
            GlobalsProviderFactory::class.java
        ).getGlobalsProvider().init(this)
        super.onCreate(savedInstanceState)
        // The same viewModel instance is registered here and removed in onDestroy, so the
        // manager's callbacks stop reaching it when the activity goes away.
        freeSurfManager.addRegistrationCallback(viewModel)
        freeSurfManager.addConnectionCallback(viewModel)
        freeSurfManager.addErrorCallback(viewModel)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Runs before the observers are attached, so the drawer toggle, the pager adapter and the
        // background sizing exist when the first event arrives.
        initUi()

        viewModel.errorMessageToShow.observe(this) { errorMessage ->
            showMessageError(errorMessage)
        }

        viewModel.trainAnimationTrigger.observe(this) {
            runTrainAnimation()
        }

        navigation.mainNavigation.observe(this) {
            onViewPagerIndexChanged(it)
        }

        navigation.browserNavigation.observe(this) {
            openUrlInBrowser(it)
        }

        navigation.closeDrawer.observe(this) {
            onCloseDrawer()
        }

        session.unregister.observe(this) {
            onUnregister()
        }

        // A number change only asks the view model to unregister; unlike the unregister event, it
        // does not close the drawer or dismiss the snackbar here.
        session.changeNumber.observe(this) {
            viewModel.onUnregister()
        }

        session.endSession.observe(this) {
            endSession()
        }

        session.showSessionStartedToast.observe(this) {
            showSessionStartedToast()
        }
    }

    private fun onUnregister() {
        endSession()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the hamburger icon with the drawer state once any restored state has been applied.
        drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home/up tap to open or close the drawer; other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Hides the train so it stays invisible until runTrainAnimation shows it again.
        binding.train.visibility = View.INVISIBLE
        toastSnackbar?.dismiss()
        super.onPause()
    }

    override fun onDestroy() {
        // Stops the notification service and unhooks every manager callback before the observers,
        // pending handler posts, snackbar and dialog are torn down.
        NotificationService.stop(this)
        freeSurfManager.removeRegistrationCallback(viewModel)
        freeSurfManager.removeConnectionCallback(viewModel)
        freeSurfManager.removeErrorCallback(viewModel)
        viewModel.errorMessageToShow.removeObservers(this)
        viewModel.trainAnimationTrigger.removeObservers(this)
        // A null token removes every pending callback and message, including the delayed snackbar
        // dismiss.
        snackbarHandler.removeCallbacksAndMessages(null)
        toastSnackbar?.dismiss()
        errorDialog?.alertDialog?.dismiss()
        super.onDestroy()
    }

    private fun showMessageError(errorMessage: ErrorMessage) {
        // Skips building the log string when no Timber tree is planted.
        if (Timber.treeCount > 0) {
            Timber.d("showMessageError: $errorMessage")
        }
        // For ProviderNotSupported the message resource is a format string filled with the
        // supported providers; every other error uses its message resource as is.
        val message = if (errorMessage is ProviderNotSupported) {
            getString(errorMessage.message, errorMessage.supportedProviders)
        } else {
            getString(errorMessage.message)
        }
        // A null code shows no error code, while a code of 12 shows "FS-12"; only the positive
        // button triggers the view model's post-error action.
        errorDialog = ErrorDialog.Builder(this)
            .setTitle(getString(errorMessage.title))
            .setMessage(message)
            .setErrorCode(errorMessage.code?.let { "FS-$it" })
            .setPositiveButton(android.R.string.ok)
            .setOnClickListener { dialog, which -> if (which == DialogInterface.BUTTON_POSITIVE) { viewModel.triggerPostErrorMessageAction() } }
            .create()
        errorDialog?.show()
    }

    private fun onViewPagerIndexChanged(index: Int) {
        val viewPager = binding.viewPager
        val current = viewPager.currentItem
        when {
            // On the first navigation the pager is still invisible, as initUi set it, and sits at
            // 0. It jumps to the index without page animation and fades in. Later, a differing
            // index animates the page change, and the same index does nothing.
            current == 0 && viewPager.visibility != View.VISIBLE -> {
                viewPager.setCurrentItem(index, false)
                viewPager.alpha = 0f
                viewPager.visibility = View.VISIBLE
                viewPager.animate().alpha(1f).start()
            }
            current != index -> viewPager.setCurrentItem(index)
        }
    }

    private fun initUi() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        drawerToggle = HeaderConfigurator.configureDrawerHeader(
            this,
            toolbar,
            binding.drawer,
            R.string.open,
            R.string.close
        )
        binding.version.text = getString(R.string.app_name) + " " + Env.VERSION_NAME

        // Every layout change of the content container, such as a resize, asks navigation to
        // scroll to the bottom.
        binding.contentContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> navigation.onScrollToBottom() }

        // Keep up to 6 pages loaded off-screen
        binding.viewPager.offscreenPageLimit = 6
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        // Stays hidden until the first mainNavigation event fades it in.
        binding.viewPager.visibility = View.INVISIBLE

        adjustBackground()

        val backgroundColor = ContextCompat.getColor(this, R.color.black)
        window.setBackgroundDrawableResource(R.color.black)
        window.navigationBarColor = backgroundColor

        // On the permissions page, back returns to the session page. Anywhere else the task moves
        // to the background instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.viewPager.currentItem == ViewPagerAdapter.INDEX_PERMISSIONS) {
                    navigation.onBackToSession()
                } else {
                    moveTaskToBack(true)
                }
            }
        })
    }

    /**
     * Use the background image to:
     * - Fit the background figure to the screen height below the header
     * - Check the size of the train image to use and scale it down as necessary
     */
    private fun adjustBackground() {
        // Target height in pixels is the display height minus the header height; for example, 2000
        // px display and 200 px header give 1800 px.
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val desiredBackgroundHeight =
            size.y - resources.getDimensionPixelSize(R.dimen.header_height)

        // Constrain the background figure to the screen height below the header
        val constraintSet = ConstraintSet().also { it.clone(binding.contentContainer) }
        constraintSet.apply {
            clear(R.id.background, ConstraintSet.BOTTOM)
            constrainHeight(R.id.background, desiredBackgroundHeight)
            applyTo(binding.contentContainer)
        }

        // Check the bitmap and the size of the background and train images
        val backgroundDrawable = binding.background.drawable as BitmapDrawable
        val backgroundHeight = backgroundDrawable.bitmap.height.toFloat()
        // Ratio of the drawable's real height to the target height. For a 3600 px bitmap on an
        // 1800 px target the factor is 2, so a 400 by 100 train bitmap scales to 200 by 50.
        val scaleFactor = backgroundHeight / desiredBackgroundHeight
        val trainDrawable =
            ContextCompat.getDrawable(this, R.drawable.train) as BitmapDrawable
        val trainBitmap = trainDrawable.bitmap
        val trainWidth = (trainBitmap.width / scaleFactor).toInt()
        val trainHeight = (trainBitmap.height / scaleFactor).toInt()

        // When both scaled sizes truncate to 0 the train keeps its unscaled image and layout.
        if (trainWidth + trainHeight <= 0) {
            return
        }

        val trainScaledBitmap = Bitmap.createScaledBitmap(trainBitmap, trainWidth, trainHeight, true)
        binding.train.setImageBitmap(trainScaledBitmap)
        (binding.train.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Lifts the train onto the bridge by a fixed share of the background height and sizes
            // its view to the scaled bitmap.
            bottomMargin = (desiredBackgroundHeight * BRIDGE_MARGIN_BOTTOM_PERCENTAGE).toInt()
            width = trainScaledBitmap.width
            height = trainScaledBitmap.height
        }
    }

    private fun runTrainAnimation() {
        // No train runs while the connection is deactivated.
        if (freeSurfManager.connectionStatus == ConnectionStatus.DEACTIVATED) {
            return
        }

        binding.train.visibility = View.VISIBLE
        // Starts one full train width left of the screen and moves linearly until its left edge
        // reaches the background's right edge, for the duration defined by MainViewModel.
        binding.train.x = -binding.train.width.toFloat()
        binding.train.animate()
            .x(binding.background.width.toFloat())
            .setInterpolator(LinearInterpolator())
            .setDuration(MainViewModel.ANIMATION_DURATION)
            .start()
    }

    private fun openUrlInBrowser(urlStringResId: Int) {
        // The argument is a string resource id whose text is the URL; the drawer is closed after
        // the browser is launched.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlStringResId)))
        startActivity(browserIntent)
        onCloseDrawer()
    }

    private fun endSession() {
        onCloseDrawer()
        toastSnackbar?.dismiss()
    }

    private fun showSessionStartedToast() {
        // Shown only while the connection is activated; any other status skips the toast.
        if (freeSurfManager.connectionStatus != ConnectionStatus.ACTIVATED) {
            return
        }
        showToast(getString(R.string.you_can_now_use_another_app))
    }

    private fun showToast(text: String) {
        if (text.isEmpty()) {
            return
        }

        // An indefinite snackbar with empty text whose own view becomes a transparent,
        // padding-free frame. It wraps its content, is centred at the bottom above a margin and
        // hosts the inflated toast layout that carries the text.
        toastSnackbar =
            Snackbar.make(binding.contentContainer, "", Snackbar.LENGTH_INDEFINITE).apply {
                val snackBarView = view as Snackbar.SnackbarLayout
                snackBarView.setPadding(0, 0, 0, 0)
                snackBarView.setBackgroundColor(Color.TRANSPARENT)
                val snackBarLayout = snackBarView.layoutParams as FrameLayout.LayoutParams
                snackBarLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT
                snackBarLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
                snackBarLayout.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                snackBarLayout.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.margin_bottom_toast_snackbar)
                snackBarView.layoutParams = snackBarLayout
                snackBarView.addView(
                    View.inflate(this@MainActivity, R.layout.view_toast_snackbar, null).apply {
                        findViewById<TextView>(R.id.label_toast).text = text
                    }
                )
                // Tapping dismisses the snackbar early; otherwise the delayed post below dismisses
                // it after TOAST_DURATION_SESSION_STARTED.
                snackBarView.rootView.setOnClickListener { dismiss() }
                show()
                snackbarHandler.postDelayed({ dismiss() }, TOAST_DURATION_SESSION_STARTED)
            }
    }

    private fun onCloseDrawer() {
        // The drawer opens from the start edge, so it is closed through Gravity.START.
        binding.drawer.closeDrawer(Gravity.START)
    }
}
