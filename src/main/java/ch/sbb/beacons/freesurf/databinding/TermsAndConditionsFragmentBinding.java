/*
 * Declares the typed view handles and view model slot for the terms-and-conditions layout, leaving
 * setViewModel to the concrete binding subclass. The static inflate and bind methods create or
 * attach a binding for R.layout.terms_and_conditions_fragment through ViewDataBinding; the
 * overloads without a component use DataBindingUtil's default component.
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
 * Callers hold this abstract type while the concrete subclass fills the view fields from the
 * mapped view array.
 */
abstract public class TermsAndConditionsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout newTermsBox;
    @NonNull
    public final ch.sbb.esta.mobile.android.design.widget.CheckBox newTermsCheck;
    @NonNull
    public final android.widget.TextView newTermsInfo;
    @NonNull
    public final ch.sbb.esta.mobile.android.design.widget.PrimaryButton primaryButton;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Written only by the subclass's setViewModel; getViewModel returns it and may return null
     * before one is set.
     */
    @Bindable
    protected ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel mViewModel;

    /**
     * The subclass passes the views already found in the inflated tree, and _localFieldCount sets
     * how many observable slots the base class keeps.
     */
    protected TermsAndConditionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout newTermsBox
        , ch.sbb.esta.mobile.android.design.widget.CheckBox newTermsCheck
        , android.widget.TextView newTermsInfo
        , ch.sbb.esta.mobile.android.design.widget.PrimaryButton primaryButton
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newTermsBox = newTermsBox;
        this.newTermsCheck = newTermsCheck;
        this.newTermsInfo = newTermsInfo;
        this.primaryButton = primaryButton;
        this.title = title;
    }
    public abstract void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel viewModel);
    @Nullable
    public ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false the parent is used only for layout parameters and the caller adds
     * the view to it later.
     */
    @NonNull
    public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TermsAndConditionsFragmentBinding>inflateInternal(inflater, R.layout.terms_and_conditions_fragment, root, attachToRoot, component);
    }
    /**
     * With no parent, the root view is inflated without parent-derived layout parameters and is
     * not attached anywhere.
     */
    @NonNull
    public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TermsAndConditionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TermsAndConditionsFragmentBinding>inflateInternal(inflater, R.layout.terms_and_conditions_fragment, null, false, component);
    }
    /**
     * The view must be the root of a view tree inflated from terms_and_conditions_fragment, since
     * binding looks that layout up by its id.
     */
    @NonNull
    public static TermsAndConditionsFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TermsAndConditionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (TermsAndConditionsFragmentBinding)bind(component, view, R.layout.terms_and_conditions_fragment);
    }
}
