/*
 * Declares the typed view fields and the view-model slot for the session screen layout, and leaves
 * setViewModel and the rebinding logic to a subclass. The static inflate and bind factories all
 * pass R.layout.session_fragment to ViewDataBinding, which produces the binding for that layout.
 * The overloads without a component parameter use DataBindingUtil.getDefaultComponent().
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;
import ch.sbb.beacons.freesurf.ui.permissions.PermissionNotificationView;
import ch.sbb.beacons.freesurf.ui.session.SessionViewModel;
import ch.sbb.beacons.freesurf.ui.widget.Counter;

public abstract class SessionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView customerCommunicationMessage;

  @NonNull
  public final ConstraintLayout customerCommunicationMessageBox;

  @NonNull
  public final ImageView customerCommunicationMessageBoxClose;

  @NonNull
  public final PermissionNotificationView permissionView;

  @NonNull
  public final TextView roamingMessage;

  @NonNull
  public final Counter sessionCounter;

  @NonNull
  public final TextView sessionProbationWarningMessage;

  @NonNull
  public final TextView title;

  @Bindable
  protected SessionViewModel mViewModel;

  protected SessionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView customerCommunicationMessage, ConstraintLayout customerCommunicationMessageBox,
      ImageView customerCommunicationMessageBoxClose,
      PermissionNotificationView permissionView, TextView roamingMessage, Counter sessionCounter,
      TextView sessionProbationWarningMessage, TextView title) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass registers, and
    // each view argument is stored in its matching final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.customerCommunicationMessage = customerCommunicationMessage;
    this.customerCommunicationMessageBox = customerCommunicationMessageBox;
    this.customerCommunicationMessageBoxClose = customerCommunicationMessageBoxClose;
    this.permissionView = permissionView;
    this.roamingMessage = roamingMessage;
    this.sessionCounter = sessionCounter;
    this.sessionProbationWarningMessage = sessionProbationWarningMessage;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable SessionViewModel viewModel);

  @Nullable
  public SessionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; a null root is allowed by
    // the annotation.
    return ViewDataBinding.<SessionFragmentBinding>inflateInternal(inflater, R.layout.session_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SessionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<SessionFragmentBinding>inflateInternal(inflater, R.layout.session_fragment, null, false, component);
  }

  @NonNull
  public static SessionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view was inflated from
    // session_fragment.
    return (SessionFragmentBinding)bind(component, view, R.layout.session_fragment);
  }
}
