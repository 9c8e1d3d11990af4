/*
 * Keeps the validation screen's code field and continue button in step with a
 * ValidationViewModel's LiveData, and sends edits and clicks back to it. setViewModel and
 * onFieldChange only set bits in mDirtyFlags under synchronized(this) and ask for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks they
 * hit. Typed text flows back through the inverse listener into smsCode, and button clicks reach
 * _internalCallbackOnClick through mCallback8. The three LiveData are observed in registration
 * slots 0 to 2, which onFieldChange maps back to their bits.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import ch.sbb.beacons.freesurf.R;

/**
 * Binds the validation layout to a ValidationViewModel. The code input and smsCode mirror each
 * other; the continue button is enabled while the code is valid and no request is ongoing, and
 * its click requests validation. Bits: 0x1 inputValid, 0x2 smsCode, 0x4 requestOngoing, 0x8 view
 * model, 0x10 full invalidation.
 */
public class ValidationFragmentBindingImpl extends ValidationFragmentBinding implements ch.sbb.beacons.freesurf.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts, so mapBindings has none to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3-6 are looked up by id only; no expression writes to them.
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.validation_sms_code_label, 5);
        sViewsWithIds.put(R.id.validation_no_code_received_link, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener validationSmsCodeInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsCode.getValue()
            //         is validationSmsCodeInput.getText()
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(validationSmsCodeInput);
            // Every edit writes the current text into smsCode, which is read fresh from mViewModel
            // when the change happens.
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSmsCode = null;
            ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel viewModel = mViewModel;
            // If the view model or its smsCode is null, the edit is dropped and nothing is stored.
            if (viewModel != null) {
                viewModelSmsCode = viewModel.getSmsCode();
                if (viewModelSmsCode != null) {
                    // setValue notifies the observer in slot 1, which sets bit 0x2 and schedules a
                    // rebind that writes the same text back to the field.
                    viewModelSmsCode.setValue(((java.lang.String) callbackArg0));
                }
            }
        }
    };

    public ValidationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 bindings slots: 0 is the root, 1-2 carry expressions and 3-6 are id-only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ValidationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed LiveData, local field ids 0 to 2.
        super(bindingComponent, root, 3
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (ch.sbb.esta.mobile.android.design.widget.PrimaryButton) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings needed these tags only to locate the bound views, so they are cleared once
        // the views are held.
        this.mboundView0.setTag(null);
        this.validationContinueButton.setTag(null);
        this.validationSmsCodeInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ch.sbb.beacons.freesurf.generated.callback.OnClickListener(this, 1);
        // This must come last, because the first rebind reads every field assigned above,
        // including mCallback8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough: every mask tested in executeBindings contains 0x10, so one
                // full pass refreshes all views and reinstalls the listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the variable id of viewModel; any other id returns false.
        if (8 == variableId) {
            setViewModel((ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both masks 0x1a and 0x1d, so the next pass re-reads smsCode,
            // inputValid and requestOngoing from the new view model and moves the LiveData
            // registrations to it.
            mDirtyFlags |= 0x8L;
        }
        // Reports the change of variable 8 to observers of this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The return value tells the caller whether a rebind is needed; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInputValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSmsCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRequestOngoing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInputValid(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelInputValid, int fieldId) {
        // Only fieldId 0 counts as a change; any other id sets no bit and returns false, so no
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSmsCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSmsCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRequestOngoing(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelRequestOngoing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInputValid = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSmsCode = null;
        java.lang.String viewModelSmsCodeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRequestOngoing = null;
        // With a null view model both reads give null, safeUnbox turns them into false, and the
        // button ends up disabled.
        boolean viewModelInputValidAndNotViewModelRequestOngoing = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a change of smsCode alone sets 0x2. 0x2 & 0x1a is nonzero, so smsCode is
            // re-read and setText runs. 0x2 & 0x1d is zero, so the button is left as it is.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.smsCode
                    viewModelSmsCode = ((viewModel != null) ? viewModel.getSmsCode() : null);
                    // Passing the current LiveData, or null, to slot 1 drops the observer on any
                    // earlier smsCode object, so a replaced view model stops reporting changes.
                    updateLiveDataRegistration(1, viewModelSmsCode);

                    // read viewModel.smsCode.getValue()
                    viewModelSmsCodeGetValue = ((viewModelSmsCode != null) ? viewModelSmsCode.getValue() : null);
            }
            // The button needs both values, so both are read when either of them changes.
            if ((dirtyFlags & 0x1dL) != 0) {

                    // read viewModel.inputValid
                    viewModelInputValid = ((viewModel != null) ? viewModel.getInputValid() : null);
                    updateLiveDataRegistration(0, viewModelInputValid);
                    // read viewModel.requestOngoing
                    viewModelRequestOngoing = ((viewModel != null) ? viewModel.getRequestOngoing() : null);
                    updateLiveDataRegistration(2, viewModelRequestOngoing);

                    // continue is enabled when the code is valid and no request is ongoing; a
                    // null view model or value counts as false
                    viewModelInputValidAndNotViewModelRequestOngoing = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInputValid != null ? viewModelInputValid.getValue() : null) && !androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequestOngoing != null ? viewModelRequestOngoing.getValue() : null);
            }
        }
        // Example: inputValid alone sets 0x1. That passes this test but not 0x1a, so only the
        // enabled state is recomputed and set.
        if ((dirtyFlags & 0x1dL) != 0) {

            this.validationContinueButton.setEnabled(viewModelInputValidAndNotViewModelRequestOngoing);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listeners depend on no value, so they are installed only on a full invalidation.
            this.validationContinueButton.setOnClickListener(mCallback8);
            // Only the inverse listener is supplied and the before, on and after callbacks are
            // null, so each text change just calls validationSmsCodeInputandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.validationSmsCodeInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, validationSmsCodeInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // setText leaves the input alone when the text is unchanged, so the inverse listener
            // does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.validationSmsCodeInput, viewModelSmsCodeGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The button is the only click source. With no view model, the click is ignored.
        ch.sbb.beacons.freesurf.ui.validation.ValidationViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.requestValidate();
        }
    }
    // callback impls
    private final ch.sbb.beacons.freesurf.generated.callback.OnClickListener mCallback8;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inputValid
        flag 1 (0x2L): viewModel.smsCode
        flag 2 (0x4L): viewModel.requestOngoing
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
