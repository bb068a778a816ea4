/*
 * Modal PIN prompt fragment. onCreate captures the application and, if the hosting activity
 * implements EventListener, registers it for callbacks. onCreateDialog builds an AlertDialog whose
 * buttons are wired later by ShowListener. A correct PIN unblocks the login manager. Three wrong
 * PINs, or pressing logout, dismiss the dialog and dispatch LoginScreenEvent. Every dismissal,
 * including the one forced by onPause, removes the identity tag in onDismiss.
 */
package com.fenvetro.dxmarket.client.ui.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

class PinRequestDialog: DialogFragment() {
    private val callbacks = EventDispatcher()
    private lateinit var app: GlbApplication
    /**
     * Wrong PINs allowed before forcing login. Starting at 3, the first failure shows the plural
     * for 2, the second shows it for 1, and the third dismisses. The count lives on the fragment
     * and is not reset by onCreateDialog.
     */
    private var attemptsLeft = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = activity!!.applicationContext as GlbApplication
        // Back press cannot dismiss the dialog. Only the two buttons or onPause close it.
        isCancelable = false
        (activity as? EventListener)?.let { callbacks.addListener(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val builder = AlertDialog.Builder(activity!!)
        val layout = inflater.inflate(R.layout.global_dialog_pin_request, null)
        // Fails fast if the layout lacks the PIN field, with one message for a missing view and
        // another for a view of the wrong type.
        val pinField = when (val found = layout.findViewById<View>(R.id.login_pin)) {
            is EditText -> found
            null -> throw RuntimeException("View not found! " + layout.context.resources.getResourceName(R.id.login_pin))
            else -> throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
        }
        val errorView = when (val found = layout.findViewById<View>(R.id.error_message)) {
            is TextView -> found
            null -> throw RuntimeException("View not found! " + layout.context.resources.getResourceName(R.id.error_message))
            else -> throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
        }
        pinField.addTextChangedListener(ErrorHidingWatcher(errorView))

        // The builder gets null handlers because buttons set this way auto-dismiss on click.
        // ShowListener replaces them after show so a wrong PIN keeps the dialog open.
        builder.setView(layout).setMessage(R.string.enter_pin)
            .setPositiveButton(R.string.pin_submit, null)
            .setNegativeButton(R.string.logout, null)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setOnShowListener(ShowListener(alertDialog, this, pinField, errorView))
        return alertDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Dims the activity window while the dialog's view exists. onDestroyView clears the flag.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close path: correct PIN, logout, exhausted attempts and onPause.
        app.removeIdentityTag(SharedSentinel.getSENTINEL())
    }

    override fun onPause() {
        super.onPause()
        // Any pause closes the prompt, so it never survives backgrounding. This also triggers
        // onDismiss.
        dismiss()
    }

    private class ShowListener(private val dialog: AlertDialog, private val owner: PinRequestDialog, private val pinField: EditText,
                               private val errorView: TextView) : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface?) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
                val pin = pinField.text.toString()
                // On success, only the blocked flag is cleared. No event is dispatched.
                if (owner.app.registerCrashReporting().isCurrentUser(pin)) {
                    owner.app.loginManager.setBlocked(false)
                    dialog.dismiss()
                } else {
                    owner.attemptsLeft--
                    if (owner.attemptsLeft > 0) {
                        // The field is cleared before the error is shown. Clearing it fires
                        // ErrorHidingWatcher, which would hide an error that was already visible.
                        pinField.setText("")
                        errorView.text = dialog.getContext().resources.getQuantityString(R.plurals.error_invalid_pin,
                                owner.attemptsLeft, owner.attemptsLeft)
                        errorView.visibility = View.VISIBLE
                    } else {
                        // Dismisses before dispatching, so listeners open the login screen with
                        // the prompt already closed.
                        dialog.dismiss()
                        owner.callbacks.dispatch(LoginScreenEvent(owner))
                    }
                }
            })
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                owner.callbacks.dispatch(LoginScreenEvent(owner))
            })
        }
    }

    /**
     * Hides the error as soon as the PIN text changes, so a stale message disappears when the user
     * retypes.
     */
    class ErrorHidingWatcher(private val errorView: TextView) : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            errorView.visibility = View.GONE
        }
    }
}
