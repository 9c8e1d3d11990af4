package ch.sbb.esta.mobile.android.design.module;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Wraps an {@link androidx.appcompat.app.AlertDialog} that uses the design's error dialog layout.
 */
public class ErrorDialog {
    /**
     * Every lookup below goes through the AlertDialog. Builder.create() has already called
     * AlertDialog.create() on it, so the views exist before show().
     */
    private AlertDialog dialog;

    private ErrorDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns the dialog title text view.
     */
    public TextView getTitleView() {
        return dialog.findViewById(R.id.title);
    }

    /**
     * Returns the dialog message text view.
     */
    public TextView getMessageView() {
        return dialog.findViewById(R.id.message);
    }

    /**
     * Returns the dialog button for the given id or {@code null} if no such button exists.
     */
    public Button getButton(int id) {
        Button button = null;

        // The group that create() made visible decides which view each id maps to. Triple is
        // checked first, then double, otherwise the single button.
        if (isInteractionGroup(R.id.triple_interaction)) {
            switch (id) {
                case DialogInterface.BUTTON_POSITIVE:
                    button = dialog.findViewById(R.id.action_1_triple_interaction);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    button = dialog.findViewById(R.id.action_2_triple_interaction);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    button = dialog.findViewById(R.id.action_3_triple_interaction);
                    break;
                default:
                    break;
            }
        } else if (isInteractionGroup(R.id.double_interaction)) {
            switch (id) {
                case DialogInterface.BUTTON_POSITIVE:
                    button = dialog.findViewById(R.id.action_1_double_interaction);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    button = dialog.findViewById(R.id.action_2_double_interaction);
                    break;
                default:
                    break;
            }
        } else if (id == DialogInterface.BUTTON_POSITIVE) {
            button = dialog.findViewById(R.id.action_1_single_interaction);
        }

        return button;
    }

    /**
     * Returns the dialog error text view or {@code null} if none exists
     */
    public TextView getErrorCodeView() {
        TextView textView;

        // Returns the error view that belongs to the visible group. The view is returned even when
        // no error code was set; it then keeps the layout's visibility.
        if (isInteractionGroup(R.id.triple_interaction)) {
            textView = dialog.findViewById(R.id.error_triple_interaction);
        } else if (isInteractionGroup(R.id.double_interaction)) {
            textView = dialog.findViewById(R.id.error_double_interaction);
        } else {
            textView = dialog.findViewById(R.id.error_single_interaction);
        }

        return textView;
    }

    /**
     * Shows the dialog.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Returns {@code true} if the dialog is currently showing.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * A group counts only if it is present and VISIBLE. create() makes at most one group visible.
     */
    private boolean isInteractionGroup(int id) {
        View view = dialog.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the {@link AlertDialog} this dialog is wrapping.
     */
    public AlertDialog getAlertDialog() {
        return dialog;
    }

    /**
     * A builder used to create an {@link AlertDialog} with {@link R.layout#error_dialog} as its view.
     */
    public static class Builder {
        private Context context;
        /**
         * Defaults to false, so back and outside taps do not cancel. This layout has no close
         * button, so only the action buttons close the dialog.
         */
        private boolean cancelable = false;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private DialogInterface.OnClickListener onClickListener;
        private String errorCode;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the title to display using the given resource id.
         */
        public Builder setTitle(int titleResId) {
            return setTitle(context.getString(titleResId));
        }

        /**
         * Sets the title to display.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the message to display using the given resource id.
         */
        public Builder setMessage(int messageResId) {
            return setMessage(context.getString(messageResId));
        }

        /**
         * Sets the message to display.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the text of the positive button using the given resource id.
         */
        public Builder setPositiveButton(int positiveButtonTextResId) {
            return setPositiveButton(context.getString(positiveButtonTextResId));
        }

        /**
         * Sets the text of the positive button.
         */
        public Builder setPositiveButton(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        /**
         * Sets the text of the negative button using the given resource id.
         */
        public Builder setNegativeButton(int negativeButtonTextResId) {
            return setNegativeButton(context.getString(negativeButtonTextResId));
        }

        /**
         * Sets the text of the negative button.
         */
        public Builder setNegativeButton(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Sets the text of the neutral button using the given resource id.
         */
        public Builder setNeutralButton(int neutralButtonTextResId) {
            return setNeutralButton(context.getString(neutralButtonTextResId));
        }

        /**
         * Sets the text of the neutral button.
         */
        public Builder setNeutralButton(String neutralButtonText) {
            this.neutralButtonText = neutralButtonText;
            return this;
        }

        /**
         * Sets a listener to be invoked when a button of the dialog is pressed. The {@code which} of {@link DialogInterface.OnClickListener#onClick(DialogInterface, int)}
         * is one of {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE}, {@link DialogInterface#BUTTON_NEUTRAL}.
         */
        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Sets the errorCode associated with this dialog using the given resource id.
         */
        public Builder setErrorCode(int errorCodeResId) {
            return setErrorCode(context.getString(errorCodeResId));
        }


        /**
         * Sets the errorCode associated with this dialog.
         */
        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not. Default is {@code false}.
         *
         * @param cancelable specifies if it's cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is dismissed for any reason.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Creates an {@link ErrorDialog} with the arguments supplied to this builder.
         */
        public ErrorDialog create() {
            // Unlike Dialog, there is no custom title; the title lives inside the error layout.
            View content = View.inflate(context, R.layout.error_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(content)
                    .setCancelable(cancelable)
                    .setOnCancelListener(onCancelListener)
                    .setOnDismissListener(onDismissListener)
                    .create();
            // Builds the views now so that the wrapper's findViewById getters work before show().
            dialog.create();

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = content.findViewById(R.id.title);
                titleView.setText(this.title);
            }

            if (!TextUtils.isEmpty(message)) {
                TextView messageView = content.findViewById(R.id.message);
                messageView.setText(this.message);
            }

            int posId;
            int negId;
            int neuId;
            int errorId;

            // The group is picked by the last non-empty text in the order neutral, negative,
            // positive. The single button is always the fallback. With no texts at all it is still
            // shown, with its layout text and no listener.
            if (!TextUtils.isEmpty(neutralButtonText)) {
                posId = R.id.action_1_triple_interaction;
                negId = R.id.action_2_triple_interaction;
                neuId = R.id.action_3_triple_interaction;
                content.findViewById(R.id.triple_interaction).setVisibility(View.VISIBLE);
                // The error view is chosen together with the buttons, so the code appears inside
                // the active group.
                errorId = R.id.error_triple_interaction;
            } else if (!TextUtils.isEmpty(negativeButtonText)) {
                posId = R.id.action_1_double_interaction;
                negId = R.id.action_2_double_interaction;
                neuId = View.NO_ID;
                content.findViewById(R.id.double_interaction).setVisibility(View.VISIBLE);
                errorId = R.id.error_double_interaction;
            } else {
                posId = R.id.action_1_single_interaction;
                negId = View.NO_ID;
                neuId = View.NO_ID;
                content.findViewById(R.id.action_1_single_interaction).setVisibility(View.VISIBLE);
                errorId = R.id.error_single_interaction;
            }

            setButtonText(dialog, content, DialogInterface.BUTTON_POSITIVE, positiveButtonText, posId);
            setButtonText(dialog, content, DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negId);
            setButtonText(dialog, content, DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neuId);

            // The error code view is made visible only when a non-empty code was set.
            if (!TextUtils.isEmpty(errorCode)) {
                TextView errorCodeView = content.findViewById(errorId);
                errorCodeView.setText(errorCode);
                errorCodeView.setVisibility(View.VISIBLE);
            }
            return new ErrorDialog(dialog);
        }

        /**
         * Creates an {@link ErrorDialog} with the arguments supplied to this builder and immediately displays the dialog.
         */
        public ErrorDialog show() {
            ErrorDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Empty or null text leaves the button untouched. Every labelled button dismisses the
         * dialog first and then reports `which`. onClickListener is read at click time.
         */
        private void setButtonText(final AlertDialog alertDialog, View content, final int which, String buttonText, int id) {
            if (!TextUtils.isEmpty(buttonText)) {
                TextView button = content.findViewById(id);
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        if (onClickListener != null) {
                            onClickListener.onClick(alertDialog, which);
                        }
                    }
                });
            }
        }
    }
}
