/*
 * Builds a dialog that cannot be cancelled from the data-bound alert layout, with one to three
 * actions. The binding gets the texts and nrOfActions, and every button of the one-, two- and
 * three-action sets is wired to its listener callback followed by dismiss. The resource-id
 * overload turns each id into a string and passes them to the string overload.
 */
package ch.sbb.beacons.freesurf.ui.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.DialogAlertBinding

object DialogFactory {

    @JvmStatic
    @JvmOverloads
    @SuppressLint("ClickableViewAccessibility")
    fun createDialog(
        context: Context,
        title: String =
            context.getString(R.string.error_title_error),
        message: String = context.getString(R.string.error_title_error),
        errorCode: Any? = null,
        listener: DialogListener? = null,
        nrOfActions: Int = 2,
        action1Text: String = context.getString(android.R.string.ok),
        action2Text: String = context.getString(android.R.string.cancel),
        @Suppress("SpellCheckingInspection") action3Text: String = context.getString(android.R.string.unknownName)
    ): Dialog {
        // Checked before anything is inflated: for example, 0 or 4 throws
        // IllegalArgumentException.
        if (nrOfActions !in 1..3) {
            throw IllegalArgumentException("Number of actions must be 1, 2 or 3, was $nrOfActions")
        }
        val binding = DataBindingUtil.inflate<DialogAlertBinding>(
            LayoutInflater.from(context),
            R.layout.dialog_alert,
            null, false
        )

        binding.titleText = title
        binding.messageText = message
        binding.action1Text = action1Text
        binding.action2Text = action2Text
        binding.action3Text = action3Text
        // A null code becomes an empty string. Otherwise its toString is used, for example 404
        // becomes "404".
        binding.errorText = errorCode?.toString() ?: ""
        binding.nrOfActions = nrOfActions

        // The dialog closes only through an action button or a dismiss call from code.
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(false) // prevent cancellation by back button!
            .create()

        // The listener runs before dismiss. With no listener, the button only closes the dialog.
        binding.action1SingleInteraction.setOnClickListener {
            listener?.onAction1()
            dialog.dismiss()
        }

        binding.action1DoubleInteraction.setOnClickListener {
            listener?.onAction1()
            dialog.dismiss()
        }

        binding.action1TripleInteraction.setOnClickListener {
            listener?.onAction1()
            dialog.dismiss()
        }

        binding.action2DoubleInteraction.setOnClickListener {
            listener?.onAction2()
            dialog.dismiss()
        }

        binding.action2TripleInteraction.setOnClickListener {
            listener?.onAction2()
            dialog.dismiss()
        }

        binding.action3TripleInteraction.setOnClickListener {
            listener?.onAction3()
            dialog.dismiss()
        }

        return dialog
    }

    @JvmStatic
    fun createDialog(
        context: Context,
        @StringRes title: Int = R.string.error_title_error,
        @StringRes message: Int = R.string.error_title_error,
        errorCode: Any? = null,
        listener: DialogListener? = null,
        nrOfActions: Int = 2,
        @StringRes action1Text: Int = android.R.string.ok,
        @StringRes action2Text: Int = android.R.string.cancel,
        @StringRes action3Text: Int = android.R.string.untitled
    ): Dialog {
        return createDialog(context, context.getString(title), context.getString(message),
            errorCode, listener, nrOfActions, context.getString(action1Text),
            context.getString(action2Text), context.getString(action3Text))
    }

}
