/*
 * Binds a SessionViewModel to the session screen: six LiveData values (counter state, roaming,
 * header text, counter text, customer message, probation countdown) are observed, and each change
 * sets one bit in mDirtyFlags. executeBindings later takes and clears those bits under the object
 * lock, re-reads only the sources whose bits are set and pushes text, visibility and counter state
 * into the views. Two click callbacks send taps on the counter and on the message close button
 * back to whichever view model is current at tap time. The view model arrives through setViewModel
 * or setVariable, and until it does every source reads as null, so defaults such as false and
 * hidden views apply.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.sbb.beacons.freesurf.R;

/**
 * Concrete binding that also acts as the click target for both OnClickListener callbacks, which
 * pass their numeric id back into _internalCallbackOnClick.
 */
public class SessionFragmentBindingImpl extends SessionFragmentBinding implements ch.sbb.beacons.freesurf.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that carry an id but no binding expression, together with their slot in the
        // bindings array, so mapBindings can still place them.
        sViewsWithIds = new android.util.SparseIntArray();
        // The permission view gets slot 8, the last of the nine slots; slots 0 to 7 are the tagged
        // views that have expressions.
        sViewsWithIds.put(R.id.permission_view, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SessionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a nine-element array, slot 0 being the
        // root layout; the private constructor below then unpacks it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SessionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, one for each LiveData, and it matches local
        // field ids 0 to 5 used by updateLiveDataRegistration and onFieldChange; the casts must
        // stay in the superclass parameter order.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (ch.sbb.beacons.freesurf.ui.permissions.PermissionNotificationView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (ch.sbb.beacons.freesurf.ui.widget.Counter) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the layout tags that mapBindings used to find each bound view, so the views' tag
        // slots are free once mapping is done.
        this.customerCommunicationMessage.setTag(null);
        this.customerCommunicationMessageBox.setTag(null);
        this.customerCommunicationMessageBoxClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.roamingMessage.setTag(null);
        this.sessionCounter.setTag(null);
        this.sessionProbationWarningMessage.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback10 = new ch.sbb.beacons.freesurf.generated.callback.OnClickListener(this, 2);
        mCallback9 = new ch.sbb.beacons.freesurf.generated.callback.OnClickListener(this, 1);
        // Runs the first full pass, including attaching the click listeners.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the flags with 0x80. That works because 0x80 is part of every
     * mask executeBindings tests (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0 and 0x80), so a single bit
     * forces every view to be set again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // Only schedules a pass; the views change when executeBindings runs, not here.
        requestRebind();
    }

    /**
     * Reports work pending while any dirty bit is set, including the all-ones starting value of
     * the field before the constructor lowers it to 0x80.
     */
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
     * 8 is the id this binding accepts for the view model; any other id changes nothing and
     * returns false so the caller knows the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setViewModel((ch.sbb.beacons.freesurf.ui.session.SessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 is part of every data mask but not the bare 0x80 check, so swapping view models
     * re-reads all six sources and re-registers their observers while leaving the click listeners
     * in place.
     */
    @Override
    public void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.session.SessionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding that property 8 changed, then schedules the pass that
        // reads the new model.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration (0 counter state through 5
     * probation countdown); returning true tells the base class to schedule a rebind, and an
     * unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCounterState((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsRoaming((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelHeaderText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelCounterText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCustomerCommunicationMessage((androidx.lifecycle.LiveData<ch.sbb.freesurf.sdk.remote.entity.Message>) object, fieldId);
            case 5 :
                return onChangeViewModelProbationCountdown((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is what a LiveData value change reports, so only that case marks the counter-state
     * bit dirty; each of the five handlers below follows the same pattern with its own bit.
     */
    private boolean onChangeViewModelCounterState(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCounterState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRoaming(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsRoaming, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelHeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCounterText(androidx.lifecycle.LiveData<java.lang.String> ViewModelCounterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCustomerCommunicationMessage(androidx.lifecycle.LiveData<ch.sbb.freesurf.sdk.remote.entity.Message> ViewModelCustomerCommunicationMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProbationCountdown(androidx.lifecycle.LiveData<java.lang.String> ViewModelProbationCountdown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags inside the lock means a change that arrives while views are
     * being set raises a fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once so the whole pass works against one view model, even if
        // setViewModel runs meanwhile.
        ch.sbb.beacons.freesurf.ui.session.SessionViewModel viewModel = mViewModel;
        java.lang.String viewModelGetCustomerCommunicationMessageGetValueGetMessage = null;
        java.lang.String viewModelProbationCountdownGetValue = null;
        androidx.lifecycle.LiveData<ch.sbb.freesurf.sdk.remote.entity.Message> viewModelGetCustomerCommunicationMessage = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelHeaderText = null;
        ch.sbb.freesurf.sdk.remote.entity.Message viewModelGetCustomerCommunicationMessageGetValue = null;
        int viewModelCounterStateUnbox = 0;
        java.lang.String viewModelCounterTextGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelHeaderText = 0;
        boolean viewModelGetCustomerCommunicationMessageGetValueJavaLangObjectNull = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsRoaming = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsRoaming = false;
        java.lang.String viewModelProbationCountdownSessionProbationWarningMessageAndroidStringWarningMessageProbationViewModelProbationCountdownGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCounterText = null;
        int roamingMessageVISIBLEROamingMessageGONE = 0;
        boolean textUtilsIsEmptyViewModelProbationCountdownGetValue = false;
        int sessionProbationWarningMessageVISIBLESessionProbationWarningMessageGONE = 0;
        int viewModelGetCustomerCommunicationMessageNullMessageBoxINVISIBLECustomerCommunicationMessageBoxVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelProbationCountdown = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCounterState = null;

        // 0xff covers every source bit plus the view model and full-refresh bits; when none is
        // set, no LiveData is read at all.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block's mask is its own source bit plus 0x40 and 0x80. For example, a
            // counter-state change sets 0x1, and 0x1 & 0xc1 is non-zero, so only this block and
            // the setState call below run.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel != null ? viewModel.getCounterState() : null
                    viewModelCounterState = ((viewModel != null) ? viewModel.getCounterState() : null);
                // Moves the observer on slot 0 to the current LiveData, dropping any observer on a
                // LiveData from a previous view model; a null value leaves the slot unobserved.
                updateLiveDataRegistration(0, viewModelCounterState);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getCounterState().getValue() : null)
                    viewModelCounterStateUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCounterState != null ? viewModelCounterState.getValue() : null);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                        // A null view model or null LiveData makes safeUnbox yield false, so the
                        // roaming message is hidden with GONE.
                        viewModelIsRoaming = ((viewModel != null) ? viewModel.isRoaming() : null);
                updateLiveDataRegistration(1, viewModelIsRoaming);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel != null ? viewModel.isRoaming().getValue() : null)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsRoaming = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRoaming != null ? viewModelIsRoaming.getValue() : null);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsRoaming) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRoaming) ? View.VISIBLE : View.GONE
                    roamingMessageVISIBLEROamingMessageGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsRoaming) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The header value is unboxed to an int that later goes to title.setText(int), so it
            // is treated as a string resource id, not as text.
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel != null ? viewModel.getHeaderText() : null
                    viewModelHeaderText = ((viewModel != null) ? viewModel.getHeaderText() : null);
                updateLiveDataRegistration(2, viewModelHeaderText);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getHeaderText().getValue() : null)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelHeaderText = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHeaderText != null ? viewModelHeaderText.getValue() : null);
            }
            // The counter text stays a nullable String and is passed to the Counter view
            // unchanged, null included.
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel != null ? viewModel.getCounterText() : null
                    viewModelCounterText = ((viewModel != null) ? viewModel.getCounterText() : null);
                updateLiveDataRegistration(3, viewModelCounterText);


                    // read viewModel != null ? viewModel.getCounterText().getValue() : null
                    viewModelCounterTextGetValue = ((viewModelCounterText != null) ? viewModelCounterText.getValue() : null);
            }
            // The box uses INVISIBLE rather than GONE, so it keeps its place in the layout while
            // no message is present; a non-null Message shows the box with its getMessage text.
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read viewModel != null ? viewModel.getCustomerCommunicationMessage() : null
                    viewModelGetCustomerCommunicationMessage = ((viewModel != null) ? viewModel.getCustomerCommunicationMessage() : null);
                updateLiveDataRegistration(4, viewModelGetCustomerCommunicationMessage);


                    // read viewModel != null ? viewModel.getCustomerCommunicationMessage().getValue() : null
                    viewModelGetCustomerCommunicationMessageGetValue = ((viewModelGetCustomerCommunicationMessage != null) ? viewModelGetCustomerCommunicationMessage.getValue() : null);


                    // read viewModel != null ? viewModel.getCustomerCommunicationMessage().getValue().getMessage() : null
                    viewModelGetCustomerCommunicationMessageGetValueGetMessage = ((viewModelGetCustomerCommunicationMessageGetValue != null) ? viewModelGetCustomerCommunicationMessageGetValue.getMessage() : null);


                    // read viewModel.getCustomerCommunicationMessage().getValue() == null
                    viewModelGetCustomerCommunicationMessageGetValueJavaLangObjectNull = (viewModelGetCustomerCommunicationMessageGetValue) == (null);
                if((dirtyFlags & 0xd0L) != 0) {
                    if(viewModelGetCustomerCommunicationMessageGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read viewModel.getCustomerCommunicationMessage().getValue() == null ? View.INVISIBLE : View.VISIBLE
                    viewModelGetCustomerCommunicationMessageNullMessageBoxINVISIBLECustomerCommunicationMessageBoxVISIBLE = ((viewModelGetCustomerCommunicationMessageGetValueJavaLangObjectNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // TextUtils.isEmpty treats null and "" the same, so a countdown of "5" shows the
            // warning and a null or empty one hides it with GONE.
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read viewModel != null ? viewModel.getProbationCountdown() : null
                    viewModelProbationCountdown = ((viewModel != null) ? viewModel.getProbationCountdown() : null);
                updateLiveDataRegistration(5, viewModelProbationCountdown);


                    // read viewModel != null ? viewModel.getProbationCountdown().getValue() : null
                    viewModelProbationCountdownGetValue = ((viewModelProbationCountdown != null) ? viewModelProbationCountdown.getValue() : null);


                    // read TextUtils.isEmpty(viewModelProbationCountdownGetValue)
                    textUtilsIsEmptyViewModelProbationCountdownGetValue = android.text.TextUtils.isEmpty(viewModelProbationCountdownGetValue);


                    // read sessionProbationWarningMessage.getResources().getString(R.string.warning_message_probation, viewModelProbationCountdownGetValue)
                    viewModelProbationCountdownSessionProbationWarningMessageAndroidStringWarningMessageProbationViewModelProbationCountdownGetValue = sessionProbationWarningMessage.getResources().getString(R.string.warning_message_probation, viewModelProbationCountdownGetValue);
                if((dirtyFlags & 0xe0L) != 0) {
                    if(textUtilsIsEmptyViewModelProbationCountdownGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read TextUtils.isEmpty(viewModelProbationCountdownGetValue) ? View.GONE : View.VISIBLE
                    sessionProbationWarningMessageVISIBLESessionProbationWarningMessageGONE = ((textUtilsIsEmptyViewModelProbationCountdownGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // The view-writing phase reuses the same masks as the reading phase, so each view is set
        // only when the values it depends on were read in this pass.
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerCommunicationMessage, viewModelGetCustomerCommunicationMessageGetValueGetMessage);
            this.customerCommunicationMessageBox.setVisibility(viewModelGetCustomerCommunicationMessageNullMessageBoxINVISIBLECustomerCommunicationMessageBoxVISIBLE);
        }
        // The listeners are attached only on a full refresh; they read mViewModel when tapped, so
        // a new view model does not require attaching them again.
        if ((dirtyFlags & 0x80L) != 0) {

            this.customerCommunicationMessageBoxClose.setOnClickListener(mCallback10);
            this.sessionCounter.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.roamingMessage.setVisibility(roamingMessageVISIBLEROamingMessageGONE);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.sessionCounter.setCounterText(viewModelCounterTextGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.sessionCounter.setState(viewModelCounterStateUnbox);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionProbationWarningMessage, viewModelProbationCountdownSessionProbationWarningMessageAndroidStringWarningMessageProbationViewModelProbationCountdownGetValue);
            this.sessionProbationWarningMessage.setVisibility(sessionProbationWarningMessageVISIBLESessionProbationWarningMessageGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // Passes an int, so TextView resolves it as a string resource id.
            this.title.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelHeaderText);
        }
    }

    /**
     * sourceId is the id given to each OnClickListener in the constructor; the view model is read
     * at tap time, and a tap while it is null does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                ch.sbb.beacons.freesurf.ui.session.SessionViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickedCounter();
                }
                break;
            }
            case 2: {
                ch.sbb.beacons.freesurf.ui.session.SessionViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.messageRead();
                }
                break;
            }
        }
    }
    // callback impls
    private final ch.sbb.beacons.freesurf.generated.callback.OnClickListener mCallback10;
    /**
     * Both callbacks are created once in the constructor and reused on every full refresh.
     */
    private final ch.sbb.beacons.freesurf.generated.callback.OnClickListener mCallback9;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.counterState
        flag 1 (0x2L): viewModel.isRoaming
        flag 2 (0x4L): viewModel.headerText
        flag 3 (0x8L): viewModel.counterText
        flag 4 (0x10L): viewModel.customerCommunicationMessage
        flag 5 (0x20L): viewModel.probationCountdown
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.getCustomerCommunicationMessage().getValue() == null ? View.INVISIBLE : View.VISIBLE
        flag 9 (0x200L): viewModel.getCustomerCommunicationMessage().getValue() == null ? View.INVISIBLE : View.VISIBLE
        flag 10 (0x400L): TextUtils.isEmpty(viewModel.getProbationCountdown().getValue()) ? View.GONE : View.VISIBLE
        flag 11 (0x800L): TextUtils.isEmpty(viewModel.getProbationCountdown().getValue()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): viewModel.isRoaming.getValue() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.isRoaming.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
