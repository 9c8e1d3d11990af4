/*
 * Declares the typed view handles and view model slot for the SMS validation layout, leaving
 * setViewModel to a concrete subclass. The static inflate and bind methods create or attach a
 * binding for R.layout.validation_fragment through ViewDataBinding, and the overloads without a
 * component pass DataBindingUtil's default component.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;

/**
 * Callers use this abstract type; a subclass supplies the views found in the inflated tree and the
 * view model handling.
 */
abstract public class ValidationFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final ch.sbb.esta.mobile.android.design.widget.PrimaryButton validationContinueButton;
    @NonNull
    public final android.widget.TextView validationNoCodeReceivedLink;
    @NonNull
    public final android.widget.EditText validationSmsCodeInput;
    @NonNull
    public final android.widget.TextView validationSmsCodeLabel;
    /**
     * Written only through the subclass's setViewModel; getViewModel returns null until one has
     * been set.
     */
    @Bindable
    protected ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel mViewModel;

    /**
     * Each view argument is stored as-is in a final field, and _localFieldCount sets how many
     * observable slots the base class tracks.
     */
    protected ValidationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ScrollView scrollView
        , android.widget.TextView title
        , ch.sbb.esta.mobile.android.design.widget.PrimaryButton validationContinueButton
        , android.widget.TextView validationNoCodeReceivedLink
        , android.widget.EditText validationSmsCodeInput
        , android.widget.TextView validationSmsCodeLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.title = title;
        this.validationContinueButton = validationContinueButton;
        this.validationNoCodeReceivedLink = validationNoCodeReceivedLink;
        this.validationSmsCodeInput = validationSmsCodeInput;
        this.validationSmsCodeLabel = validationSmsCodeLabel;
    }
    public abstract void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel viewModel);
    @Nullable
    public ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false the parent only supplies layout parameters and the caller attaches
     * the view itself.
     */
    @NonNull
    public static ValidationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ValidationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ValidationFragmentBinding>inflateInternal(inflater, R.layout.validation_fragment, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so no parent-derived layout parameters are applied and the view is
     * left unattached.
     */
    @NonNull
    public static ValidationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ValidationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ValidationFragmentBinding>inflateInternal(inflater, R.layout.validation_fragment, null, false, component);
    }
    /**
     * Expects the root of a view tree inflated from validation_fragment, because the binding is
     * looked up by that layout id.
     */
    @NonNull
    public static ValidationFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ValidationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ValidationFragmentBinding)bind(component, view, R.layout.validation_fragment);
    }
}
