/*
 * Two-way binds the terms checkbox to the view model's termsAndConditionsAccepted MutableLiveData:
 * its value sets the checkbox and enables the primary button, while user toggles flow back into
 * the LiveData through an inverse listener. A tap on the primary button calls the view model's
 * proceed. Changes mark bits in mDirtyFlags (0x1 for the LiveData, 0x2 for a new view model, 0x4
 * for a full refresh), and executeBindings clears them under the lock and sets only the affected
 * views.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import ch.sbb.beacons.freesurf.R;

/**
 * Serves as the click target for its single button callback.
 */
public class TermsAndConditionsFragmentBindingImpl extends TermsAndConditionsFragmentBinding implements ch.sbb.beacons.freesurf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views have ids but no expressions, so they are placed by id into slots 3 to
        // 5; slots 0 to 2 hold the root, the checkbox and the button.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.new_terms_box, 4);
        sViewsWithIds.put(R.id.new_terms_info, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener newTermsCheckandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox's checked state changes and copies isChecked into the LiveData,
        // skipping the write if the view model or its LiveData is null. The write fires
        // onFieldChange, which marks 0x1 and rebinds; CompoundButtonBindingAdapter.setChecked only
        // calls setChecked when the value differs, so this round trip stops after one pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.termsAndConditionsAccepted
            //         is newTermsCheck.isChecked()
            boolean termsAndConditionsAcceptedinNewTermsCheck = newTermsCheck.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.termsAndConditionsAccepted
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTermsAndConditionsAccepted = null;
            // viewModel
            ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();

                if (viewModelTermsAndConditionsAccepted != null) {
                    viewModelTermsAndConditionsAccepted.setValue((((java.lang.Boolean) termsAndConditionsAcceptedinNewTermsCheck)));
                }
            }
        }
    };

    public TermsAndConditionsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, two views with expressions and three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TermsAndConditionsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for termsAndConditionsAccepted as local field 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (ch.sbb.esta.mobile.android.design.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (ch.sbb.esta.mobile.android.design.widget.PrimaryButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newTermsCheck.setTag(null);
        this.primaryButton.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // listeners
        mCallback7 = new ch.sbb.beacons.freesurf.generated.callback.OnClickListener(this, 1);
        // Starts with a full refresh so the checkbox listener and button callback are attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so a full refresh also sets the checkbox and
                // button state.
                mDirtyFlags = 0x4L;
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

    /**
     * Only variable id 8 is accepted, as the view model; other ids return false and change
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks only the view-model bit, so the state is re-read but the listeners attached
            // under 0x4 stay as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTermsAndConditionsAccepted((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData value change arrives with fieldId 0 and marks bit 0x1; any other fieldId is
     * ignored.
     */
    private boolean onChangeViewModelTermsAndConditionsAccepted(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelTermsAndConditionsAccepted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock keeps changes made during the pass as bits for
        // a following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTermsAndConditionsAccepted = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel != null ? viewModel.getTermsAndConditionsAccepted() : null
                    viewModelTermsAndConditionsAccepted = ((viewModel != null) ? viewModel.getTermsAndConditionsAccepted() : null);
                // Moves the observer to the current view model's LiveData, so a replaced view
                // model's LiveData no longer triggers rebinds here.
                updateLiveDataRegistration(0, viewModelTermsAndConditionsAccepted);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getTermsAndConditionsAccepted().getValue() : null)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTermsAndConditionsAccepted != null ? viewModelTermsAndConditionsAccepted.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.newTermsCheck, androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedGetValue);
            // The button is enabled exactly when acceptance is true, so the user must tick the box
            // before proceed can be reached.
            this.primaryButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAcceptedGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The null first argument means no extra OnCheckedChangeListener runs; only the
            // inverse listener reacts to user toggles.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.newTermsCheck, (android.widget.CompoundButton.OnCheckedChangeListener)null, newTermsCheckandroidCheckedAttrChanged);
            this.primaryButton.setOnClickListener(mCallback7);
        }
    }

    /**
     * sourceId is not checked because this binding creates only one callback, with id 1; nothing
     * happens while the view model is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        ch.sbb.beacons.freesurf.ui.newTerms.NewTermsAndConditionsViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.proceed();
        }
    }
    // callback impls
    private final ch.sbb.beacons.freesurf.generated.callback.OnClickListener mCallback7;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.termsAndConditionsAccepted
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
