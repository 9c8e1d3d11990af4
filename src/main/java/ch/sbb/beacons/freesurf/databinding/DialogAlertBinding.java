/*
 * Holds typed references to the views of the alert dialog layout. There are three sets of action
 * buttons, for one, two and three actions, and each set has its own error label. The Group fields
 * doubleInteraction and tripleInteraction can show or hide a whole set together. The layout also
 * has a title, a message, an icon and a centering guideline. Seven bindable values sit beside the
 * views: three action labels, an error text, a title, a message and an action count. The subclass
 * implements their setters, and this class returns the stored values from its getters. The static
 * inflate and bind factories hand R.layout.dialog_alert to ViewDataBinding, which builds that
 * subclass.
 */
package ch.sbb.beacons.freesurf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.R;
import ch.sbb.esta.mobile.android.design.widget.FramelessPrimaryButton;
import ch.sbb.esta.mobile.android.design.widget.FramelessSecondaryButton;

public abstract class DialogAlertBinding extends ViewDataBinding {
  @NonNull
  public final FramelessPrimaryButton action1DoubleInteraction;

  @NonNull
  public final FramelessPrimaryButton action1SingleInteraction;

  @NonNull
  public final FramelessPrimaryButton action1TripleInteraction;

  @NonNull
  public final FramelessSecondaryButton action2DoubleInteraction;

  @NonNull
  public final FramelessSecondaryButton action2TripleInteraction;

  @NonNull
  public final FramelessSecondaryButton action3TripleInteraction;

  @NonNull
  public final Group doubleInteraction;

  @NonNull
  public final TextView errorDoubleInteraction;

  @NonNull
  public final TextView errorSingleInteraction;

  @NonNull
  public final TextView errorTripleInteraction;

  @NonNull
  public final Guideline horizontalCenter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final Group tripleInteraction;

  /**
   * Each String property below starts as null until its setter is called, and the getter returns
   * it unchanged.
   */
  @Bindable
  protected String mAction1Text;

  @Bindable
  protected String mAction2Text;

  @Bindable
  protected String mAction3Text;

  @Bindable
  protected String mErrorText;

  /**
   * A primitive int, so it reads 0 until setNrOfActions is called, whereas the text properties
   * read null.
   */
  @Bindable
  protected int mNrOfActions;

  @Bindable
  protected String mTitleText;

  @Bindable
  protected String mMessageText;

  /**
   * Receives the resolved views from the subclass, one per layout view with an id, and keeps them
   * in final fields. _localFieldCount tells the base class how many observable values the subclass
   * tracks.
   */
  protected DialogAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FramelessPrimaryButton action1DoubleInteraction,
      FramelessPrimaryButton action1SingleInteraction,
      FramelessPrimaryButton action1TripleInteraction,
      FramelessSecondaryButton action2DoubleInteraction,
      FramelessSecondaryButton action2TripleInteraction,
      FramelessSecondaryButton action3TripleInteraction, Group doubleInteraction,
      TextView errorDoubleInteraction, TextView errorSingleInteraction,
      TextView errorTripleInteraction, Guideline horizontalCenter, ImageView icon, TextView message,
      TextView title, Group tripleInteraction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action1DoubleInteraction = action1DoubleInteraction;
    this.action1SingleInteraction = action1SingleInteraction;
    this.action1TripleInteraction = action1TripleInteraction;
    this.action2DoubleInteraction = action2DoubleInteraction;
    this.action2TripleInteraction = action2TripleInteraction;
    this.action3TripleInteraction = action3TripleInteraction;
    this.doubleInteraction = doubleInteraction;
    this.errorDoubleInteraction = errorDoubleInteraction;
    this.errorSingleInteraction = errorSingleInteraction;
    this.errorTripleInteraction = errorTripleInteraction;
    this.horizontalCenter = horizontalCenter;
    this.icon = icon;
    this.message = message;
    this.title = title;
    this.tripleInteraction = tripleInteraction;
  }

  /**
   * Each abstract setter below is implemented by the subclass, which stores the value and updates
   * the dialog views from it.
   */
  public abstract void setAction1Text(@Nullable String action1Text);

  @Nullable
  public String getAction1Text() {
    return mAction1Text;
  }

  public abstract void setAction2Text(@Nullable String action2Text);

  @Nullable
  public String getAction2Text() {
    return mAction2Text;
  }

  public abstract void setAction3Text(@Nullable String action3Text);

  @Nullable
  public String getAction3Text() {
    return mAction3Text;
  }

  public abstract void setErrorText(@Nullable String errorText);

  @Nullable
  public String getErrorText() {
    return mErrorText;
  }

  /**
   * Takes a plain int. Unlike the text setters it cannot receive null.
   */
  public abstract void setNrOfActions(int nrOfActions);

  public int getNrOfActions() {
    return mNrOfActions;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public String getTitleText() {
    return mTitleText;
  }

  public abstract void setMessageText(@Nullable String messageText);

  @Nullable
  public String getMessageText() {
    return mMessageText;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component. With attachToRoot false, root only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_alert and returns the binding the base class creates for that layout
    // resource.
    return ViewDataBinding.<DialogAlertBinding>inflateInternal(inflater, R.layout.dialog_alert, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the dialog view comes back detached and has no parent layout
    // parameters. This suits content that a dialog builder attaches itself.
    return ViewDataBinding.<DialogAlertBinding>inflateInternal(inflater, R.layout.dialog_alert, null, false, component);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View view) {
    // Uses the default component for a view already inflated from dialog_alert.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DialogAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from the dialog_alert layout passed here.
    return (DialogAlertBinding)bind(component, view, R.layout.dialog_alert);
  }
}
