/*
 * Fragment that shows the alert editor. It builds its view controller as an AlertEditorFragment
 * and places a custom title view in the activity's action bar before the base view is created.
 * Incoming events are first offered to a visitor. The visitor turns an OrderMessageEvent into a
 * new title and a follow-up SimpleEvent. All other events go to the base class.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmobile.global.R
import com.fenvetro.dxmarket.client.messaging.model.ScreenType
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.SimpleEvent
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent

class AlertEditorFragment2 : BaseScreenFragment() {

    private lateinit var customActionBar: View

    private val titleEventListener = object : DefaultEventVisitor() {

        // This returns true, so onEvent treats the message event as handled and does not pass it
        // to super.
        override fun visit(event: OrderMessageEvent): Boolean {
            setTitle(event.message)
            onEvent(SimpleEvent(this))
            return true
        }
    }

    override fun usesDivider() = true

    override fun hasCustomTitle() = true

    fun getMenuResId(): Int = 0

    /**
     * Because of the short-circuit, super sees the event only when the visitor returns false.
     */
    override fun onEvent(event: Event): Boolean = event.visitIssueDetails(titleEventListener) || super.onEvent(event)

    protected fun createModel() = AlertEditorFragment(context)

    override val screenType: ScreenType
        get() = ScreenNames.alertEditor

    override fun newViewController(): BaseScreen = createModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before super.onCreateView, so customActionBar exists before any event can call
        // setTitle. It requires an AppCompatActivity with a support action bar.
        customActionBar = inflater.inflate(com.fenvetro.dxmobile.global.R.layout.global_oe_action_bar_title, null, false)
        (activity as AppCompatActivity).supportActionBar!!.customView = customActionBar

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setTitle(title: CharSequence) {
        // A missing title id or a non-TextView view fails loudly with a RuntimeException instead
        // of being ignored.
        when (val view = customActionBar.findViewById<View>(R.id.title)) {
            null -> throw RuntimeException("View not found! " + customActionBar.context.resources.getResourceName(R.id.title))
            !is TextView -> throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
            else -> view.text = title
        }
    }
}
