/*
 * Holds typed references to the views of the main screen layout: the drawer, its navigation view
 * and menu items, the registration labels, the header and the view pager. It also holds the
 * bindable MainViewModel variable. The static inflate and bind factories pass
 * R.layout.activity_main to ViewDataBinding, which builds the concrete subclass. The subclass
 * implements setViewModel and pushes view model data into these fields. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads
 * that take it as an Object.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import ch.sbb.beacons.freesurf.R;
import ch.sbb.beacons.freesurf.ui.main.MainViewModel;
import ch.sbb.beacons.freesurf.ui.widget.NonSwipeableViewPager;
import ch.sbb.esta.mobile.android.design.module.Header;
import ch.sbb.esta.mobile.android.design.widget.MenuItem;

import com.google.android.material.navigation.NavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final LinearLayout drawerHeader;

  @NonNull
  public final MenuItem frequentlyAskedQuestions;

  @NonNull
  public final Header header;

  @NonNull
  public final MenuItem help;

  @NonNull
  public final TextView labelRegisteredNumber;

  @NonNull
  public final TextView labelRegisteredWith;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final MenuItem onboarding;

  @NonNull
  public final MenuItem stopService;

  @NonNull
  public final MenuItem termsAndConditions;

  @NonNull
  public final ImageView train;

  @NonNull
  public final MenuItem unregister;

  @NonNull
  public final TextView version;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Last model handed to setViewModel. It stays null until one is set, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Receives views that the subclass has already resolved from the inflated layout and keeps them
   * in final fields. _localFieldCount tells the base class how many observable values the subclass
   * can track at once.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, ConstraintLayout contentContainer, DrawerLayout drawer,
      LinearLayout drawerHeader, MenuItem frequentlyAskedQuestions, Header header, MenuItem help,
      TextView labelRegisteredNumber, TextView labelRegisteredWith, NavigationView navigationView,
      MenuItem onboarding, MenuItem stopService, MenuItem termsAndConditions, ImageView train,
      MenuItem unregister, TextView version, NonSwipeableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.contentContainer = contentContainer;
    this.drawer = drawer;
    this.drawerHeader = drawerHeader;
    this.frequentlyAskedQuestions = frequentlyAskedQuestions;
    this.header = header;
    this.help = help;
    this.labelRegisteredNumber = labelRegisteredNumber;
    this.labelRegisteredWith = labelRegisteredWith;
    this.navigationView = navigationView;
    this.onboarding = onboarding;
    this.stopService = stopService;
    this.termsAndConditions = termsAndConditions;
    this.train = train;
    this.unregister = unregister;
    this.version = version;
    this.viewPager = viewPager;
  }

  /**
   * Implemented in ActivityMainBindingImpl, which stores the model, marks it dirty and requests a
   * rebind. Passing null is allowed; the bound views then fall back to empty or hidden states.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component. With attachToRoot false, root only lends layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_main and returns the binding object the base class creates for that layout
    // resource.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view already inflated from activity_main. The cast holds only when the layout id
    // passed here matches that view.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
