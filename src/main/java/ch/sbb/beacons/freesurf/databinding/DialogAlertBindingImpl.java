/*
 * Binds the alert-dialog layout to seven variables: title, message, up to three action labels, an
 * error text and an action count. Each setter stores its value, marks one bit in a shared dirty
 * mask under the object's lock and asks for a rebind. executeBindings then takes and clears that
 * mask and updates only the views whose bits are set. The action count picks which of the single,
 * double and triple button groups is visible. An error label shows only when the error text is
 * non-empty and the count selects that label's group.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;

/**
 * Every view update happens in executeBindings, and the base class runs it after requestRebind;
 * setters never touch views directly.
 */
public class DialogAlertBindingImpl extends DialogAlertBinding {

    /**
     * Null means the layout has no included sub-layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views carry no binding expressions but have ids, so they get fixed slots 14
        // and 15 in the 16-entry bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 14);
        sViewsWithIds.put(R.id.horizontal_center, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogAlertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of 16 slots: slot 0 is the root,
        // and the other slots come from layout tags or from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local observable field count; no variable here is observable, which is why
        // onFieldChange can always return false. The cast order must match the parameter order of
        // the base constructor.
        super(bindingComponent, root, 0
            , (ch.sbb.esta.mobile.android.design.widget.FramelessPrimaryButton) bindings[6]
            , (ch.sbb.esta.mobile.android.design.widget.FramelessPrimaryButton) bindings[3]
            , (ch.sbb.esta.mobile.android.design.widget.FramelessPrimaryButton) bindings[10]
            , (ch.sbb.esta.mobile.android.design.widget.FramelessSecondaryButton) bindings[7]
            , (ch.sbb.esta.mobile.android.design.widget.FramelessSecondaryButton) bindings[11]
            , (ch.sbb.esta.mobile.android.design.widget.FramelessSecondaryButton) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            );
        // Clears the tag that mapBindings used to find this view, so the view's tag is free again
        // after binding.
        this.action1DoubleInteraction.setTag(null);
        this.action1SingleInteraction.setTag(null);
        this.action1TripleInteraction.setTag(null);
        this.action2DoubleInteraction.setTag(null);
        this.action2TripleInteraction.setTag(null);
        this.action3TripleInteraction.setTag(null);
        this.doubleInteraction.setTag(null);
        this.errorDoubleInteraction.setTag(null);
        this.errorSingleInteraction.setTag(null);
        this.errorTripleInteraction.setTag(null);
        // The root ConstraintLayout has no field in the base class, so it is kept here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.message.setTag(null);
        this.title.setTag(null);
        this.tripleInteraction.setTag(null);
        // Stores this binding as a tag on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Schedules the first full bind; until then no text or visibility has been applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x80 alone is enough because every mask tested in
                // executeBindings includes 0x80, so a full invalidation rewrites every bound view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x80 full-invalidation bit, counts as a pending change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids must match those each setter passes to notifyPropertyChanged; for example 6 routes
        // to setNrOfActions. Any other id leaves state unchanged and returns false.
        boolean variableSet = true;
        if (7 == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (5 == variableId) {
            setMessageText((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setAction2Text((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setAction1Text((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setNrOfActions((java.lang.Integer) variable);
        }
        else if (3 == variableId) {
            setAction3Text((java.lang.String) variable);
        }
        else if (4 == variableId) {
            setErrorText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        // The field is written outside the lock, but the dirty bit is set inside it;
        // executeBindings reads the fields only after it has taken and cleared the mask.
        this.mTitleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setMessageText(@Nullable java.lang.String MessageText) {
        this.mMessageText = MessageText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setAction2Text(@Nullable java.lang.String Action2Text) {
        this.mAction2Text = Action2Text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAction1Text(@Nullable java.lang.String Action1Text) {
        this.mAction1Text = Action1Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setNrOfActions(int NrOfActions) {
        this.mNrOfActions = NrOfActions;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setAction3Text(@Nullable java.lang.String Action3Text) {
        this.mAction3Text = Action3Text;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setErrorText(@Nullable java.lang.String ErrorText) {
        this.mErrorText = ErrorText;
        // Bit 0x40 triggers both the error text update (mask 0xc0) and a recompute of the error
        // visibilities (mask 0xd0).
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed atomically, so a setter called during this pass sets a
        // fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String titleText = mTitleText;
        java.lang.String messageText = mMessageText;
        java.lang.String action2Text = mAction2Text;
        java.lang.String action1Text = mAction1Text;
        int nrOfActions = mNrOfActions;
        boolean nrOfActionsInt3 = false;
        java.lang.String action3Text = mAction3Text;
        java.lang.String errorText = mErrorText;
        int errorDoubleInteractionVISGONE = 0;
        int errorSingleInteractionVISGONE = 0;
        int doubleInteractionVISGONE = 0;
        int errorTripleInteractionVISGONE = 0;
        int action1SingleInteractionVISGONE = 0;
        boolean nrOfActionsInt1 = false;
        boolean isErrorEmpty = false;
        boolean nrOfActionsInt3AndError = false;
        boolean nrOfActionsInt2 = false;
        boolean nrOfActionsInt1AndError = false;
        int tripleInteractionVISGONE = 0;
        boolean nrOfActionsInt2AndError = false;

        // 0xd0 covers nrOfActions, errorText and full invalidation, the only inputs to these
        // booleans. Example: with the count at 2 and an empty errorText, nrOfActionsInt2 is true
        // and isErrorEmpty is true, so every AndError flag is false.
        if ((dirtyFlags & 0xd0L) != 0) {

                // read nrOfActions == 3
                nrOfActionsInt3 = (nrOfActions) == (3);
                // read nrOfActions == 1
                nrOfActionsInt1 = (nrOfActions) == (1);
                // read nrOfActions == 2
                nrOfActionsInt2 = (nrOfActions) == (2);
                // read TextUtils.isEmpty(errorText)
                isErrorEmpty = android.text.TextUtils.isEmpty(errorText);
            // These higher bits are set only on the local copy of the mask and are never written
            // back to mDirtyFlags.
            if((dirtyFlags & 0x90L) != 0) {
                if(nrOfActionsInt3) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x90L) != 0) {
                if(nrOfActionsInt1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x90L) != 0) {
                if(nrOfActionsInt2) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // Only nrOfActions decides these three. Both the computation and the setVisibility
            // calls below are guarded by 0x90, so the defaults of 0 are never applied. Keep the
            // two guards equal: 0 is View.VISIBLE.
            if((dirtyFlags & 0x90L) != 0) {

                // read nrOfActions == 3 ? View.VISIBLE : View.GONE
                tripleInteractionVISGONE = ((nrOfActionsInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read nrOfActions == 1 ? View.VISIBLE : View.GONE
                action1SingleInteractionVISGONE = ((nrOfActionsInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read nrOfActions == 2 ? View.VISIBLE : View.GONE
                doubleInteractionVISGONE = ((nrOfActionsInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // read (nrOfActions == 2) & (!TextUtils.isEmpty(errorText))
                nrOfActionsInt2AndError = (nrOfActionsInt2) & (!(isErrorEmpty));
                // read (nrOfActions == 1) & (!TextUtils.isEmpty(errorText))
                nrOfActionsInt1AndError = (nrOfActionsInt1) & (!(isErrorEmpty));
                // read (!TextUtils.isEmpty(errorText)) & (nrOfActions == 3)
                nrOfActionsInt3AndError = (!(isErrorEmpty)) & (nrOfActionsInt3);
            // Each error flag needs both conditions. Example: count 1 with errorText "Timeout"
            // makes only nrOfActionsInt1AndError true, so only errorSingleInteraction becomes
            // VISIBLE.
            if((dirtyFlags & 0xd0L) != 0) {
                if(nrOfActionsInt2AndError) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0xd0L) != 0) {
                if(nrOfActionsInt1AndError) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xd0L) != 0) {
                if(nrOfActionsInt3AndError) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read (nrOfActions == 2) & (!TextUtils.isEmpty(errorText)) ? View.VISIBLE : View.GONE
                errorDoubleInteractionVISGONE = ((nrOfActionsInt2AndError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (nrOfActions == 1) & (!TextUtils.isEmpty(errorText)) ? View.VISIBLE : View.GONE
                errorSingleInteractionVISGONE = ((nrOfActionsInt1AndError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (!TextUtils.isEmpty(errorText)) & (nrOfActions == 3) ? View.VISIBLE : View.GONE
                errorTripleInteractionVISGONE = ((nrOfActionsInt3AndError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // One action1 label is written into all three button layouts, so switching the count later
        // needs no text rewrite.
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action1DoubleInteraction, action1Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action1SingleInteraction, action1Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action1TripleInteraction, action1Text);
        }
        // If only errorText changed, this block is skipped and the button-group visibility stays
        // as the last count set it.
        if ((dirtyFlags & 0x90L) != 0) {

            this.action1SingleInteraction.setVisibility(action1SingleInteractionVISGONE);
            this.doubleInteraction.setVisibility(doubleInteractionVISGONE);
            this.tripleInteraction.setVisibility(tripleInteractionVISGONE);
        }
        // Action 2 exists only in the double and triple layouts, so two views get its text.
        if ((dirtyFlags & 0x84L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action2DoubleInteraction, action2Text);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action2TripleInteraction, action2Text);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // Only the triple layout has a third action.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.action3TripleInteraction, action3Text);
        }
        // Text and visibility are split: the text depends only on errorText (0x40), while
        // visibility also depends on the count (0x10), hence mask 0xd0 below.
        if ((dirtyFlags & 0xc0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorDoubleInteraction, errorText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorSingleInteraction, errorText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorTripleInteraction, errorText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Visibilities come from the 0xd0 block above. Example: calling only setNrOfActions(3)
            // recomputes them from the stored errorText, hiding the single and double error
            // labels.
            this.errorDoubleInteraction.setVisibility(errorDoubleInteractionVISGONE);
            this.errorSingleInteraction.setVisibility(errorSingleInteractionVISGONE);
            this.errorTripleInteraction.setVisibility(errorTripleInteractionVISGONE);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.message, messageText);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleText
        flag 1 (0x2L): messageText
        flag 2 (0x4L): action2Text
        flag 3 (0x8L): action1Text
        flag 4 (0x10L): nrOfActions
        flag 5 (0x20L): action3Text
        flag 6 (0x40L): errorText
        flag 7 (0x80L): null
        flag 8 (0x100L): nrOfActionsInt1AndError
        flag 9 (0x200L): nrOfActionsInt1AndError
        flag 10 (0x400L): nrOfActionsInt3
        flag 11 (0x800L): nrOfActionsInt3
        flag 12 (0x1000L): nrOfActionsInt3AndError
        flag 13 (0x2000L): nrOfActionsInt3AndError
        flag 14 (0x4000L): nrOfActionsInt2AndError
        flag 15 (0x8000L): nrOfActionsInt2AndError
        flag 16 (0x10000L): nrOfActionsInt1
        flag 17 (0x20000L): nrOfActionsInt1
        flag 18 (0x40000L): nrOfActionsInt2
        flag 19 (0x80000L): nrOfActionsInt2
    flag mapping end*/
}
