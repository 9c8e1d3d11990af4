/*
 * Concrete binding for the main screen. It keeps the labels and drawer menu items in step with
 * four LiveData values of MainViewModel and forwards menu clicks to that model. Changes become
 * bits in mDirtyFlags: setViewModel, invalidateAll and LiveData observers set them, and
 * executeBindings takes a snapshot of the bits and clears them. It then recomputes and pushes only
 * the view properties whose bits are set. Each of the six click listeners carries a numeric id.
 * The listeners all call back into _internalCallbackOnClick, which reads mViewModel at click time.
 * Dirty-flag access is synchronized on the binding, so flag updates from any thread are not lost.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;
import ch.sbb.beacons.freesurf.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that one dispatch method can serve all six menu item
 * callbacks.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that have no binding expression to slots 9 to 16 of the bindings array.
        // Slots 0 to 8 are filled from the views tagged for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 9);
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.background, 11);
        sViewsWithIds.put(R.id.train, 12);
        sViewsWithIds.put(R.id.view_pager, 13);
        sViewsWithIds.put(R.id.navigation_view, 14);
        sViewsWithIds.put(R.id.drawer_header, 15);
        sViewsWithIds.put(R.id.version, 16);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 17 views from root, which is one slot per referenced view
        // and matches the highest index 16 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves one observer slot for each LiveData read in executeBindings, numbered 0
        // to 3. Each cast pairs an array slot with the view type the base constructor expects:
        // drawer is the root at slot 0, the labels are slots 1 and 2, and the menu items are slots
        // 3 to 8.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[15]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[4]
            , (ch.sbb.esta.mobile.android.design.module.Header) bindings[10]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.navigation.NavigationView) bindings[14]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[3]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[7]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (ch.sbb.esta.mobile.android.design.widget.MenuItem) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (ch.sbb.beacons.freesurf.ui.widget.NonSwipeableViewPager) bindings[13]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags are free
        // for other use.
        this.drawer.setTag(null);
        this.frequentlyAskedQuestions.setTag(null);
        this.help.setTag(null);
        this.labelRegisteredNumber.setTag(null);
        this.labelRegisteredWith.setTag(null);
        this.onboarding.setTag(null);
        this.stopService.setTag(null);
        this.termsAndConditions.setTag(null);
        this.unregister.setTag(null);
        // Stores this binding on the root view so that a later bind or getBinding call on it finds
        // this instance.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings attaches the listeners and
        // fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the flag, replacing the initial all-ones value.
                // 0x20 lies inside each mask tested in executeBindings (0x31, 0x32, 0x34 and
                // 0x38), so this one bit recomputes every view and also attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet reached the views.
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
            setViewModel((ch.sbb.beacons.freesurf.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ch.sbb.beacons.freesurf.ui.main.MainViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of all four LiveData masks, so a new model re-reads and re-registers
            // every LiveData and refreshes every dependent view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRegisteredPhoneNumber((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStopServiceButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStopServiceButtonVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelUnregisterButtonVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRegisteredPhoneNumber(androidx.lifecycle.LiveData<java.lang.String> ViewModelRegisteredPhoneNumber, int fieldId) {
        // fieldId 0 stands for a change of the whole observed value, the only kind a LiveData
        // reports. Here it sets the phone number bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStopServiceButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelStopServiceButtonEnabled, int fieldId) {
        // Marks stop-service enabled state dirty with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStopServiceButtonVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelStopServiceButtonVisible, int fieldId) {
        // Marks stop-service visibility dirty with bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnregisterButtonVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelUnregisterButtonVisible, int fieldId) {
        // Marks unregister visibility dirty with bit 0x8.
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
        // Flags are copied and cleared under the lock before any work. A change that arrives while
        // binding runs sets fresh bits and triggers another pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelRegisteredPhoneNumberViewModelGetValueJavaLangString = null;
        java.lang.Boolean ViewModelUnregisterButtonVisibleViewModelGetValue = null;
        boolean ViewModelStopServiceButtonEnabledJavaLangBooleanFalse = false;
        java.lang.Boolean ViewModelStopServiceButtonVisibleViewModelGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelRegisteredPhoneNumber = null;
        java.lang.Boolean ViewModelStopServiceButtonEnabledViewModelGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelStopServiceButtonEnabled = null;
        boolean ViewModelUnregisterButtonVisibleJavaLangBooleanFalse = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelUnregisterButtonVisible = null;
        boolean ViewModelStopServiceButtonVisibleViewModelGetValueJavaLangBooleanFalse = false;
        int viewModelStopServiceButtonVisibleViewModelGetValueVISIBLEViewModelStopServiceButtonVisibleViewModelGetValueGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelStopServiceButtonVisible = null;
        int viewModelUnregisterButtonVisibleViewModelGetValueVISIBLEViewModelUnregisterButtonVisibleViewModelGetValueGONE = 0;
        int viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredWithVISIBLEViewModelRegisteredWithINVISIBLE = 0;
        ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;
        int viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredNumberVISIBLEViewModelRegisteredNumberINVISIBLE = 0;
        boolean viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringJavaLangObjectNull = false;

        // 0x3f covers the four LiveData bits, the model bit 0x10 and the full-refresh bit 0x20.
        // The block is skipped when only other bits are set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 means the phone number changed, the model changed, or everything was
            // invalidated. For example, a phone number update sets only 0x1, so this block runs
            // and the three blocks below are skipped.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.registeredPhoneNumber
                        ViewModelRegisteredPhoneNumber = viewModel.getRegisteredPhoneNumber();
                    }
                    // Slot 0 observes this LiveData. When the model is null the argument is null,
                    // which drops any observer left on an earlier model's LiveData.
                    updateLiveDataRegistration(0, ViewModelRegisteredPhoneNumber);


                    if (ViewModelRegisteredPhoneNumber != null) {
                        // read ViewModel.registeredPhoneNumber.getValue()
                        ViewModelRegisteredPhoneNumberViewModelGetValueJavaLangString = ViewModelRegisteredPhoneNumber.getValue();
                    }


                    // read TextUtils.isEmpty(ViewModel.registeredPhoneNumber.getValue())
                    viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringJavaLangObjectNull = TextUtils.isEmpty(ViewModelRegisteredPhoneNumberViewModelGetValueJavaLangString);
                // Records in the local flag copy which branch of the empty test was taken: 0x200
                // for empty and 0x100 for non-empty.
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read TextUtils.isEmpty(ViewModel.registeredPhoneNumber.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredWithVISIBLEViewModelRegisteredWithINVISIBLE = ((viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringJavaLangObjectNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read TextUtils.isEmpty(ViewModel.registeredPhoneNumber.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredNumberVISIBLEViewModelRegisteredNumberINVISIBLE = ((viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringJavaLangObjectNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

            }

            // 0x32 covers the stop-enabled bit, the model and a full refresh.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.stopServiceButtonEnabled
                        ViewModelStopServiceButtonEnabled = viewModel.getStopServiceButtonEnabled();
                    }
                    // Slot 1 tracks stop-service enabled. A null model again clears the old
                    // observation.
                    updateLiveDataRegistration(1, ViewModelStopServiceButtonEnabled);


                    if (ViewModelStopServiceButtonEnabled != null) {
                        // read ViewModel.stopServiceButtonEnabled.getValue()
                        ViewModelStopServiceButtonEnabledViewModelGetValue = ViewModelStopServiceButtonEnabled.getValue();
                    }


                    // read safeUnbox(ViewModel.stopServiceButtonEnabled.getValue())
                    ViewModelStopServiceButtonEnabledJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelStopServiceButtonEnabledViewModelGetValue);
            }
            // 0x34 covers the stop-visible bit, the model and a full refresh.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.stopServiceButtonVisible
                        ViewModelStopServiceButtonVisible = viewModel.getStopServiceButtonVisible();
                    }
                    // Slot 2 tracks stop-service visibility.
                    updateLiveDataRegistration(2, ViewModelStopServiceButtonVisible);


                    if (ViewModelStopServiceButtonVisible != null) {
                        // read ViewModel.stopServiceButtonVisible.getValue()
                        ViewModelStopServiceButtonVisibleViewModelGetValue = ViewModelStopServiceButtonVisible.getValue();
                    }


                    // read safeUnbox(ViewModel.stopServiceButtonVisible.getValue())
                    ViewModelStopServiceButtonVisibleViewModelGetValueJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelStopServiceButtonVisibleViewModelGetValue);
                // Records the branch in the local copy: 0x800 for visible and 0x400 for gone.
                if((dirtyFlags & 0x34L) != 0) {
                    if(ViewModelStopServiceButtonVisibleViewModelGetValueJavaLangBooleanFalse) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read safeUnbox(ViewModel.stopServiceButtonVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelStopServiceButtonVisibleViewModelGetValueVISIBLEViewModelStopServiceButtonVisibleViewModelGetValueGONE = ((ViewModelStopServiceButtonVisibleViewModelGetValueJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x38 covers the unregister-visible bit, the model and a full refresh.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.unregisterButtonVisible
                        ViewModelUnregisterButtonVisible = viewModel.getUnregisterButtonVisible();
                    }
                    // Slot 3 tracks unregister visibility.
                    updateLiveDataRegistration(3, ViewModelUnregisterButtonVisible);


                    if (ViewModelUnregisterButtonVisible != null) {
                        // read ViewModel.unregisterButtonVisible.getValue()
                        ViewModelUnregisterButtonVisibleViewModelGetValue = ViewModelUnregisterButtonVisible.getValue();
                    }


                    // read safeUnbox(ViewModel.unregisterButtonVisible.getValue())
                    ViewModelUnregisterButtonVisibleJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelUnregisterButtonVisibleViewModelGetValue);
                // Records the branch in the local copy: 0x80 for visible and 0x40 for gone.
                if((dirtyFlags & 0x38L) != 0) {
                    if(ViewModelUnregisterButtonVisibleJavaLangBooleanFalse) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read safeUnbox(ViewModel.unregisterButtonVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelUnregisterButtonVisibleViewModelGetValueVISIBLEViewModelUnregisterButtonVisibleViewModelGetValueGONE = ((ViewModelUnregisterButtonVisibleJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Only a full invalidate attaches the listeners. They are not re-attached when the model
        // changes because each one reads mViewModel at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            this.frequentlyAskedQuestions.setOnClickListener(mCallback2);
            this.help.setOnClickListener(mCallback3);
            this.onboarding.setOnClickListener(mCallback1);
            this.stopService.setOnClickListener(mCallback5);
            this.termsAndConditions.setOnClickListener(mCallback4);
            this.unregister.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Both labels become INVISIBLE when the number is null or empty, which keeps their
            // layout space. With "123" both become VISIBLE and the label shows "123".
            this.labelRegisteredNumber.setVisibility(viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredNumberVISIBLEViewModelRegisteredNumberINVISIBLE);
            this.labelRegisteredNumber.setText(ViewModelRegisteredPhoneNumberViewModelGetValueJavaLangString);
            // labelRegisteredWith receives the number as its hint, not as its text.
            this.labelRegisteredWith.setHint(ViewModelRegisteredPhoneNumberViewModelGetValueJavaLangString);
            this.labelRegisteredWith.setVisibility(viewModelRegisteredPhoneNumberViewModelGetValueJavaLangStringViewModelRegisteredWithVISIBLEViewModelRegisteredWithINVISIBLE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The value is false whenever the LiveData value was null.
            this.stopService.setEnabled(ViewModelStopServiceButtonEnabledJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.stopService.setVisibility(viewModelStopServiceButtonVisibleViewModelGetValueVISIBLEViewModelStopServiceButtonVisibleViewModelGetValueGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.unregister.setVisibility(viewModelUnregisterButtonVisibleViewModelGetValueVISIBLEViewModelUnregisterButtonVisibleViewModelGetValueGONE);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is the id given to each OnClickListener in the constructor. Every case reads
        // mViewModel at click time and ignores the click when no model is set.
        switch(sourceId) {
            case 1: {
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;
                // viewModel.navigation
                ch.sbb.beacons.freesurf.ui.events.NavigationEvents viewModelNavigation = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Onboarding also needs the model's navigation object. If that is null, the
                    // click does nothing.
                    viewModelNavigation = viewModel.getNavigation();

                    if ((viewModelNavigation) != (null)) {


                        // viewModel.navigation.onShowOnboarding()
                        viewModelNavigation.onShowOnboarding();
                    }
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 2 belongs to the frequently-asked-questions item.
                    viewModel.showFrequentlyAskedQuestions();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 3 belongs to the help item.
                    viewModel.showHelp();
                }
                break;
            }
            case 4: {
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 4 belongs to the terms-and-conditions item.
                    viewModel.showTermsAndConditions();
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 5 belongs to the stop-service item, whose enabled and visible states come
                    // from the LiveData bound above.
                    viewModel.stopService();
                }
                break;
            }
            case 6: {
                // viewModel
                ch.sbb.beacons.freesurf.ui.main.MainViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 6 belongs to the unregister item, whose visibility comes from slot 3.
                    viewModel.onUnregister();
                }
                break;
            }
        }
    }
    // callback impls
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Created once in the constructor and kept for the life of the binding. Each one carries its
     * id back into _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
