/*
 * Base for dialog screens built from a layout and a set of view holders. onCreateDialog inflates
 * the subclass layout for the current orientation into an AlertDialog and lets the subclass
 * configure the builder. It then asks FactoryRegistry for this screen's holders and gives each one
 * a view model. The app is set in onCreate and the holders in onCreateDialog, and the start, stop,
 * pause and resume callbacks forward to every holder. The fragment registers itself with the
 * application on create and unregisters on dismiss.
 */
package com.fenvetro.dxmarket.client.arch

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry

abstract class ScreenDialogFragment : DialogFragment(), Screen {

    protected lateinit var app: DXMarketApplication
    /**
     * Assigned in onCreateDialog, so the forwarding callbacks below rely on the dialog having been
     * created.
     */
    private lateinit var viewHolders: List<ViewHolder<*>>

    abstract fun getLayoutRes(landscape: Boolean): Int

    abstract fun configureDialog(builder: AlertDialog.Builder)

    override fun getScreenToken(): String {
        return Screen.ScreenTokens.tokenOf(this)
    }

    protected fun isLandscape(): Boolean {
        return app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity whose application is DXMarketApplication; otherwise the !! or
        // the cast throws.
        app = activity!!.applicationContext as DXMarketApplication
        app.addIdentityTag(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val rootView = inflater.inflate(getLayoutRes(isLandscape()), null)
        val builder = AlertDialog.Builder(activity!!, theme)
        builder.setView(rootView)

        configureDialog(builder)

        val dlg = builder.create()

        val r = FactoryRegistry.Companion
        // Holders are chosen by screen token and orientation, and each model by the holder's class
        // name and orientation, so both follow isLandscape().
        viewHolders = r.createViewHolders(this, getScreenToken(), isLandscape(), rootView)
        for (h in viewHolders) {
            h.setModel(r.createViewModel(this, ClassNames.INSTANCE.nameOf(h.javaClass), isLandscape()))
        }

        return dlg
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Undoes the addIdentityTag made in onCreate.
        app.removeIdentityTag(this)
    }

    override fun onPause() {
        super.onPause()
        for (h in viewHolders) h.onPause()
    }

    override fun onResume() {
        super.onResume()
        for (h in viewHolders) h.onResume()
    }

    override fun onStart() {
        super.onStart()
        for (h in viewHolders) h.onStart()
    }

    override fun onStop() {
        super.onStop()
        for (h in viewHolders) h.onStop()
    }
}
