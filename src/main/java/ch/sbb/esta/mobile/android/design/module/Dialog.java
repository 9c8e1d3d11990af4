package ch.sbb.esta.mobile.android.design.module;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Wraps an {@link androidx.appcompat.app.AlertDialog} that uses the design's custom title and content layouts.
 */
public class Dialog {
    /**
     * Every lookup below goes through the AlertDialog. Builder.create() has already called
     * AlertDialog.create() on it, so the views exist before show().
     */
    private AlertDialog dialog;

    private Dialog(AlertDialog dialog) {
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
     * Returns the button that dismisses the dialog.
     */
    public ImageButton getCloseButton() {
        return dialog.findViewById(R.id.close);
    }

    /**
     * Returns the dialog button for the given id or {@code null} if no such button exists.
     */
    public Button getButton(int id) {
        Button button = null;

        // The group that create() made visible decides which view each id maps to. Triple is
        // checked first, then double, then the single button.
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
     * Dismisses the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A group counts only if it is present and VISIBLE. create() makes at most one group visible,
     * so the order of checks in getButton does not change the result. With a custom content view
     * these ids are looked up in that view instead.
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
     * A builder used to create an {@link AlertDialog} with {@link R.layout#dialog_title} as its custom title.
     */
    public static class Builder {
        private Context context;
        /**
         * Defaults to true here, unlike ErrorDialog.Builder, and it also controls whether the
         * close button is shown.
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private DialogInterface.OnClickListener onClickListener;
        private View customContentView;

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
         * Sets the view for a custom layout.
         */
        public Builder setView(View customContentView) {
            this.customContentView = customContentView;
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
         * Sets whether the dialog is cancelable or not. Default is {@code true}.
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
         * Creates an {@link Dialog} with the arguments supplied to this builder.
         */
        public Dialog create() {
            View title = View.inflate(context, R.layout.dialog_title, null);
            // A custom view replaces the whole content layout. The message and all button texts
            // are then ignored (see the customContentView == null check below).
            View content = customContentView != null ? customContentView : View.inflate(context, R.layout.dialog_content, null);
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setCustomTitle(title)
                    .setView(content)
                    .setCancelable(cancelable)
                    .setOnCancelListener(onCancelListener)
                    .setOnDismissListener(onDismissListener)
                    .create();
            // Builds the AlertDialog's views now so that the Dialog wrapper's findViewById getters
            // work before the first show().
            alertDialog.create();

            TextView titleView = title.findViewById(R.id.title);
            ImageButton closeButton = title.findViewById(R.id.close);

            // A null or empty title leaves whatever text the title layout defines.
            if (!TextUtils.isEmpty(this.title)) {
                titleView.setText(this.title);
            }

            if (cancelable) {
                // The close button cancels rather than dismisses, so onCancelListener fires as
                // well as onDismissListener.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                // Title padding is cleared only when the close button is shown. The non-cancelable
                // branch keeps the layout's padding.
                titleView.setPadding(0, 0, 0, 0);
            } else {
                closeButton.setVisibility(View.GONE);
                // The end spacer is hidden together with the close button.
                title.findViewById(R.id.space_end).setVisibility(View.GONE);
            }

            if (customContentView == null) {
                if (!TextUtils.isEmpty(message)) {
                    TextView messageView = content.findViewById(R.id.message);
                    messageView.setText(this.message);
                }

                int posId;
                int negId;
                int neuId;

                // The group is picked by the last non-empty text in the order neutral, negative,
                // positive. For example, setting only a neutral text still shows all three slots.
                // The positive and negative slots then keep their layout text and get no listener.
                if (!TextUtils.isEmpty(neutralButtonText)) {
                    posId = R.id.action_1_triple_interaction;
                    negId = R.id.action_2_triple_interaction;
                    neuId = R.id.action_3_triple_interaction;
                    content.findViewById(R.id.triple_interaction).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(negativeButtonText)) {
                    posId = R.id.action_1_double_interaction;
                    negId = R.id.action_2_double_interaction;
                    neuId = View.NO_ID;
                    content.findViewById(R.id.double_interaction).setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(positiveButtonText)) {
                    posId = R.id.action_1_single_interaction;
                    negId = View.NO_ID;
                    neuId = View.NO_ID;
                    content.findViewById(R.id.action_1_single_interaction).setVisibility(View.VISIBLE);
                } else {
                    posId = View.NO_ID;
                    negId = View.NO_ID;
                    neuId = View.NO_ID;
                    content.findViewById(R.id.space_zero_interaction).setVisibility(View.VISIBLE);
                }

                // An id is View.NO_ID only when the matching text is empty, so setButtonText never
                // looks up NO_ID.
                setButtonText(alertDialog, content, DialogInterface.BUTTON_POSITIVE, positiveButtonText, posId);
                setButtonText(alertDialog, content, DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negId);
                setButtonText(alertDialog, content, DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neuId);
            }

            return new Dialog(alertDialog);
        }

        /**
         * Creates an {@link Dialog} with the arguments supplied to this builder and immediately displays the dialog.
         */
        public Dialog show() {
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Empty or null text leaves the button untouched. Every labelled button dismisses the
         * dialog first and then reports `which`. onClickListener is read at click time, so the
         * builder's current listener is the one used.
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
