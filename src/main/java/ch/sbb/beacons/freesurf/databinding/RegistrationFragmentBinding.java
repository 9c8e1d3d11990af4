/*
 * Declares the view fields and factory methods for the registration layout: a title, a
 * phone-number input with its label, terms-and-conditions check and labels, and a continue button
 * inside a scroll view. Callers create it through inflate, or attach it to an already inflated
 * view through bind. Every path goes through data binding with the registration_fragment layout id
 * and returns this abstract type. A subclass supplies setViewModel to store and apply a
 * RegistrationViewModel.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;
import ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel;
import ch.sbb.beacons.freesurf.ui.widget.PhoneNumberEditText;
import ch.sbb.esta.mobile.android.design.widget.CheckBox;
import ch.sbb.esta.mobile.android.design.widget.PrimaryButton;

/**
 * Abstract because setViewModel has no body here; the instance returned by inflate or bind is of a
 * concrete subclass.
 */
public abstract class RegistrationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final PrimaryButton registrationContinueButton;

  @NonNull
  public final CheckBox registrationInputTermsAndConditionsAcceptedCheck;

  @NonNull
  public final TextView registrationInputTermsAndConditionsAcceptedLinkLabel;

  @NonNull
  public final TextView registrationInputTermsAndConditionsAcceptedPostLinkLabel;

  @NonNull
  public final TextView registrationInputTermsAndConditionsAcceptedPreLinkLabel;

  @NonNull
  public final PhoneNumberEditText registrationPhoneNumberInput;

  @NonNull
  public final TextView registrationPhoneNumberLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Holds the view model last passed to setViewModel; getViewModel returns it and returns null
   * until one is set.
   */
  @Bindable
  protected RegistrationViewModel mViewModel;

  /**
   * Views arrive already resolved from the inflated tree, and each one is stored as-is in a final
   * field.
   */
  protected RegistrationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PrimaryButton registrationContinueButton,
      CheckBox registrationInputTermsAndConditionsAcceptedCheck,
      TextView registrationInputTermsAndConditionsAcceptedLinkLabel,
      TextView registrationInputTermsAndConditionsAcceptedPostLinkLabel,
      TextView registrationInputTermsAndConditionsAcceptedPreLinkLabel,
      PhoneNumberEditText registrationPhoneNumberInput, TextView registrationPhoneNumberLabel,
      ScrollView scrollView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.registrationContinueButton = registrationContinueButton;
    this.registrationInputTermsAndConditionsAcceptedCheck = registrationInputTermsAndConditionsAcceptedCheck;
    this.registrationInputTermsAndConditionsAcceptedLinkLabel = registrationInputTermsAndConditionsAcceptedLinkLabel;
    this.registrationInputTermsAndConditionsAcceptedPostLinkLabel = registrationInputTermsAndConditionsAcceptedPostLinkLabel;
    this.registrationInputTermsAndConditionsAcceptedPreLinkLabel = registrationInputTermsAndConditionsAcceptedPreLinkLabel;
    this.registrationPhoneNumberInput = registrationPhoneNumberInput;
    this.registrationPhoneNumberLabel = registrationPhoneNumberLabel;
    this.scrollView = scrollView;
    this.title = title;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

  @Nullable
  public RegistrationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new tree is added to root.
   */
  @NonNull
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate variants funnel here with the fixed registration_fragment layout id.
    return ViewDataBinding.<RegistrationFragmentBinding>inflateInternal(inflater, R.layout.registration_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RegistrationFragmentBinding>inflateInternal(inflater, R.layout.registration_fragment, null, false, component);
  }

  /**
   * For a view that is already inflated, such as a fragment's view, instead of inflating a new
   * tree.
   */
  public static RegistrationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegistrationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from registration_fragment, since that layout id is passed to
    // the bind call.
    return (RegistrationFragmentBinding)bind(component, view, R.layout.registration_fragment);
  }
}
