/*
 * Shows a message dialog that cannot be cancelled by back press or an outside touch, with a title,
 * body text, a positive button and an optional negative button, all set through the setters before
 * the fragment is shown. onCreate restores the texts from saved state and registers the fragment
 * through the application's addIdentityTag. onCreateDialog inflates the layout and binds the texts
 * and click listeners. onDismiss undoes the registration and then runs the dismiss callback. The
 * lateinit texts must be set, or restored, before onCreateDialog reads them, or that read throws.
 */
package com.fenvetro.dxmarket.client.ui.generic.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.util.setVisibleOrGone

class MessageDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreate and needed again in onDismiss to remove the identity tag.
     */
    private lateinit var app: DXMarketApplication

    private lateinit var title: String
    private lateinit var content: String
    private lateinit var positiveButtonTitle: String
    /**
     * Null means no negative button; onCreateDialog then hides the button and attaches no
     * listener.
     */
    private var negativeButtonTitle: String? = null

    /**
     * The default does nothing, so the positive button of a restored dialog has no effect.
     */
    private var positiveCallback: () -> Unit = {}
    // A restored dialog keeps its texts but not the callbacks, so its negative button then closes it.
    private var negativeCallback: () -> Unit = { dismiss() }
    /**
     * Runs after the identity tag is removed, whichever button or call caused the dismissal.
     */
    private var dismissCallback: () -> Unit = {}

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setPositiveButton(title: String, callback: () -> Unit) {
        this.positiveButtonTitle = title
        this.positiveCallback = callback
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setNegativeButton(title: String, callback: () -> Unit) {
        this.negativeButtonTitle = title
        this.negativeCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null on first creation; each key is read only when present, so a missing key leaves its
        // field as it was.
        savedInstanceState?.let { state ->
            state.getString(KEY_TITLE)?.let { title = it }
            state.getString(KEY_CONTENT)?.let { content = it }
            state.getString(KEY_POSITIVE_TITLE)?.let { positiveButtonTitle = it }
            state.getString(KEY_NEGATIVE_TITLE)?.let { negativeButtonTitle = it }
        }

        app = requireActivity().applicationContext as DXMarketApplication
        // Paired with removeIdentityTag in onDismiss.
        app.addIdentityTag(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater

        // No parent is passed because the view is handed to the AlertDialog through setView below.
        val view = inflater.inflate(R.layout.message_dialog, null)

        view.findViewOrThrow<TextView>(R.id.title).text = title
        view.findViewOrThrow<TextView>(R.id.content).text = content

        val positiveButton = view.findViewOrThrow<Button>(R.id.positive_button)
        val negativeButton = view.findViewOrThrow<Button>(R.id.negative_button)
        positiveButton.text = positiveButtonTitle
        positiveButton.setOnClickListener { positiveCallback.invoke() }

        negativeButtonTitle?.let {
            negativeButton.text = it
            negativeButton.setOnClickListener { negativeCallback.invoke() }
        }
        // The button stays in the layout but is hidden unless a negative title exists.
        negativeButton.setVisibleOrGone(negativeButtonTitle != null)

        val alertDialogBuilder = AlertDialog.Builder(requireActivity(), theme)
        alertDialogBuilder.setView(view)

        return alertDialogBuilder.create().apply {
            setCanceledOnTouchOutside(false)
            // With the fragment not cancelable, the dialog closes only when a callback calls
            // dismiss, such as the default negative callback.
            this@MessageDialogFragment.isCancelable = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_CONTENT, content)
        outState.putString(KEY_POSITIVE_TITLE, positiveButtonTitle)
        // A null negative title is stored as null, so getString returns null on restore and the
        // button stays hidden.
        outState.putString(KEY_NEGATIVE_TITLE, negativeButtonTitle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        app.removeIdentityTag(this)
        dismissCallback.invoke()
    }

    private companion object {
        const val KEY_TITLE = "message_dialog_title"
        const val KEY_CONTENT = "message_dialog_content"
        const val KEY_POSITIVE_TITLE = "message_dialog_positive_title"
        const val KEY_NEGATIVE_TITLE = "message_dialog_negative_title"
    }
}

// Looks up a child view of the expected type and fails loudly when it is missing or of another type.
private inline fun <reified T : View> View.findViewOrThrow(id: Int): T {
    // The view is looked up as a plain View so that the type check below can give its own message.
    val found = findViewById<View>(id)
    return when (found) {
        is T -> found
        null -> throw RuntimeException("View not found! " + context.resources.getResourceName(id))
        else -> throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
    }
}
