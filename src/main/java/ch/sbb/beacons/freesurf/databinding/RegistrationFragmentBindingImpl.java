/*
 * Binds the registration screen's views to a RegistrationViewModel through a bitmask of dirty
 * flags. Setting the view model, or a change in one of its four observed LiveData values, sets a
 * flag and asks for a rebind. executeBindings then snapshots the flags, re-reads only the LiveData
 * those flags touch and pushes the values into the views. Two inverse listeners carry user edits
 * of the checkbox and the phone number back into the view model's MutableLiveData, and a click on
 * the continue button calls requestRegister.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.sbb.beacons.freesurf.R;

public class RegistrationFragmentBindingImpl extends RegistrationFragmentBinding implements ch.sbb.beacons.freesurf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps three view ids to slots 8 to 10 of the bindings array; these views are handed to
        // the base class but executeBindings never updates them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.registration_phone_number_label, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public RegistrationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array, with slots 0 to 7 taken from tagged views and slots
        // 8 to 10 from the ids above; the private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegistrationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching the LiveData registration slots 0
        // to 3 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 4
            , (ch.sbb.esta.mobile.android.design.widget.PrimaryButton) bindings[6]
            , (ch.sbb.esta.mobile.android.design.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (ch.sbb.beacons.freesurf.ui.widget.PhoneNumberEditText) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each view found through its binding tag has that tag cleared once it has been assigned
        // to a field.
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.registrationContinueButton.setTag(null);
        this.registrationInputTermsAndConditionsAcceptedCheck.setTag(null);
        this.registrationInputTermsAndConditionsAcceptedLinkLabel.setTag(null);
        this.registrationInputTermsAndConditionsAcceptedPostLinkLabel.setTag(null);
        this.registrationInputTermsAndConditionsAcceptedPreLinkLabel.setTag(null);
        this.registrationPhoneNumberInput.setTag(null);
        setRootTag(root);
        // The single click callback uses source id 1 and routes continue-button clicks to
        // _internalCallbackOnClick.
        mCallback3 = new ch.sbb.beacons.freesurf.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x20, which every branch mask in executeBindings contains, so the first pass
        // binds every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 outright instead of OR-ing it in, because a pass with 0x20 set
                // already runs every branch that any other flag could select.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from the moment a change sets a bit until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the id of the viewModel variable
        if (8 == variableId) {
            setViewModel((ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel) variable);
        }
        else {
            // Any other variable id reports false, so the caller learns that this binding has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x10 appears in the masks 0x31, 0x3a, 0x34 and 0x38, so a new view model causes
            // all four LiveData to be read and registered again from it.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: slot 0 (terms) sets 0x1,
        // slot 1 (inputValid) sets 0x2, slot 2 (phoneNumber) sets 0x4 and slot 3 (requestOngoing)
        // sets 0x8. Returning true tells ViewDataBinding that a rebind is needed, and unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTermsAndConditionsAccepted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelInputValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelRequestOngoing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observed value changed
    private boolean onChangeViewModelTermsAndConditionsAccepted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelTermsAndConditionsAccepted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInputValid(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelInputValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequestOngoing(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelRequestOngoing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so any flag that another thread
            // sets during this pass survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelTermsAndConditionsAcceptedValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTermsAndConditionsAccepted = null;
        java.lang.String viewModelPhoneNumberValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelInputValue = false;
        ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel viewModel = mViewModel;
        boolean viewModelRequestOngoingValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInputValid = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRequestOngoing = null;
        java.lang.Boolean viewModelRequestOngoingValue1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;

        int viewModelRequestOngoingValueViewVISIBLEViewGONE = 0;
        boolean notViewModelRequestOngoingValue = false;

        // Example: after a phone number edit only 0x4 is set, so 0x31, 0x3a and 0x38 all test
        // zero, and the only work done is re-reading phoneNumber and calling setText.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines the terms flag 0x1 with the view-model flag 0x10 and the
            // full-invalidation flag 0x20.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.termsAndConditionsAccepted
                        viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();
                    }
                    updateLiveDataRegistration(0, viewModelTermsAndConditionsAccepted);


                    if (viewModelTermsAndConditionsAccepted != null) {
                        // read viewModel.termsAndConditionsAccepted.getValue()
                        viewModelTermsAndConditionsAcceptedValue = viewModelTermsAndConditionsAccepted.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.termsAndConditionsAccepted.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTermsAndConditionsAcceptedValue);
            }
            // 0x3a also includes the requestOngoing flag 0x8, because the continue button's
            // enabled state depends on both inputValid and requestOngoing.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inputValid
                        viewModelInputValid = viewModel.getInputValid();
                    }
                    updateLiveDataRegistration(1, viewModelInputValid);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inputValid.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelInputValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInputValid != null ? viewModelInputValid.getValue() : null);
                // Records the outcome as 0x80 for valid input or 0x40 for invalid input; only 0x80
                // is tested further down.
                if((dirtyFlags & 0x3aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelInputValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateLiveDataRegistration(2, viewModelPhoneNumber);


                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.getValue()
                        viewModelPhoneNumberValue = viewModelPhoneNumber.getValue();
                    }
            }
            // 0x38 covers requestOngoing (0x8), the view model (0x10) and full invalidation
            // (0x20), which are the only inputs to the progress bar and to the enabled state of
            // the inputs.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.requestOngoing
                        viewModelRequestOngoing = viewModel.getRequestOngoing();
                    }
                    updateLiveDataRegistration(3, viewModelRequestOngoing);


                    if (viewModelRequestOngoing != null) {
                        // read viewModel.requestOngoing.getValue()
                        viewModelRequestOngoingValue1 = viewModelRequestOngoing.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.requestOngoing.getValue())
                viewModelRequestOngoingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequestOngoingValue1);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelRequestOngoingValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // inputs are enabled only while no request is ongoing
                notViewModelRequestOngoingValue = !(androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequestOngoingValue1));
                // progress bar is visible only while a request is ongoing
                viewModelRequestOngoingValueViewVISIBLEViewGONE = (viewModelRequestOngoingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue = androidx.databinding.ViewDataBinding.safeUnbox(notViewModelRequestOngoingValue);
            }
        }

        // With valid input, the continue button also needs requestOngoing. If only inputValid
        // changed (flags 0x2, becoming 0x82), the 0x38 block was skipped, so requestOngoing is
        // read here. Example: when requestOngoing is false, notViewModelRequestOngoingValue
        // becomes true and the button is enabled. With invalid input the && short-circuits, so
        // requestOngoing is not needed.
        if ((dirtyFlags & 0x80L) != 0) {
            {
                    if (viewModel != null) {
                        // read viewModel.requestOngoing
                        viewModelRequestOngoing = viewModel.getRequestOngoing();
                    }
                    updateLiveDataRegistration(3, viewModelRequestOngoing);


                    if (viewModelRequestOngoing != null) {
                        // read viewModel.requestOngoing.getValue()
                        viewModelRequestOngoingValue1 = viewModelRequestOngoing.getValue();
                    }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.requestOngoing.getValue())
                viewModelRequestOngoingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequestOngoingValue1);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelRequestOngoingValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read !(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.requestOngoing.getValue()))
                notViewModelRequestOngoingValue = !(androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequestOngoingValue1));
            }
        }

        boolean viewModelInputValidAndNotViewModelRequestOngoing = false;

        if ((dirtyFlags & 0x3aL) != 0) {

            // continue is enabled when the input is valid and no request is ongoing
            viewModelInputValidAndNotViewModelRequestOngoing = androidxDatabindingViewDataBindingSafeUnboxViewModelInputValue && notViewModelRequestOngoingValue;
        }
        // Only invalidateAll sets 0x20, so the click listener, the checkbox listener and the text
        // watcher are attached on a full invalidation and not on every value change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.registrationContinueButton.setOnClickListener(mCallback3);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.registrationInputTermsAndConditionsAcceptedCheck, null, registrationInputTermsAndConditionsAcceptedCheckandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registrationPhoneNumberInput, null, null, null, registrationPhoneNumberInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // A single requestOngoing value both shows the progress bar and disables all five
            // input views, so the user cannot edit while a request runs.
            this.mboundView7.setVisibility(viewModelRequestOngoingValueViewVISIBLEViewGONE);
            this.registrationInputTermsAndConditionsAcceptedCheck.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue);
            this.registrationInputTermsAndConditionsAcceptedLinkLabel.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue);
            this.registrationInputTermsAndConditionsAcceptedPostLinkLabel.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue);
            this.registrationInputTermsAndConditionsAcceptedPreLinkLabel.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue);
            this.registrationPhoneNumberInput.setEnabled(androidxDatabindingViewDataBindingSafeUnboxNotViewModelRequestOngoingValue);
        }
        if ((dirtyFlags & 0x3aL) != 0) {

            this.registrationContinueButton.setEnabled(viewModelInputValidAndNotViewModelRequestOngoing);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.registrationInputTermsAndConditionsAcceptedCheck, androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Passes null when there is no view model or the LiveData holds no value yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registrationPhoneNumberInput, viewModelPhoneNumberValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // With no view model the click is ignored; sourceId is not examined because only one
        // callback, id 1, exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.requestRegister();
        }
    }
    /**
     * Writes the checkbox state into termsAndConditionsAccepted; that LiveData change reaches
     * onFieldChange through slot 0, sets 0x1, and the next pass pushes the value back into the
     * checkbox. If the view model or its LiveData is null, the edit is dropped.
     */
    private androidx.databinding.InverseBindingListener registrationInputTermsAndConditionsAcceptedCheckandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.termsAndConditionsAccepted.getValue()
            boolean callbackArg0 = registrationInputTermsAndConditionsAcceptedCheck.isChecked();
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTermsAndConditionsAccepted = null;
            boolean viewModelJavaLangObjectNull = false;
            ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();

                if (viewModelTermsAndConditionsAccepted != null) {
                    viewModelTermsAndConditionsAccepted.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Copies the edited text into phoneNumber, which comes back through slot 2 as flag 0x4 and
     * causes a setText in the next pass; the edit is dropped when the view model or its LiveData
     * is null.
     */
    private androidx.databinding.InverseBindingListener registrationPhoneNumberInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registrationPhoneNumberInput);
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            boolean viewModelJavaLangObjectNull = false;
            ch.sbb.beacons.freesurf.ui.registration.RegistrationViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhoneNumber = viewModel.getPhoneNumber();
                if (viewModelPhoneNumber != null) {


                    viewModelPhoneNumber.setValue(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
