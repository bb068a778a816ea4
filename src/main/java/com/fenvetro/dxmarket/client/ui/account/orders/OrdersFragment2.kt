/*
 * Runs the orders account screen, which can show either a collapsed or a fullscreen layout, each
 * with its own set of view holders, all fed from the aggregate orders subscription. Incoming
 * events go first to a private processor. That processor turns GlbAccountDataHolder config changes
 * into account refreshes plus tab or table tokens, and turns AccountOrderEvent into a discard
 * dialog or a cancel action. The screen registers as a selection listener in refreshData and
 * unregisters in onInitialize. While registered, onAccountSelected restores the table holder's
 * state and reloads accounts.
 */
package com.fenvetro.dxmarket.client.ui.account.orders

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.orderissue.Order
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.account.AccountSession
import com.fenvetro.dxmarket.client.live.AggregateOrdersSubscription
import com.fenvetro.dxmarket.client.conf.data.DataHolder
import com.fenvetro.dxmarket.client.ui.account.AccountListItem
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.GlbInstrumentTypeViewHolder
import com.fenvetro.dxmarket.client.ui.account.GlbPieChartViewHolder
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullscreenScreen
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmarket.client.ui.order.actions.OrderCancelAction
import com.fenvetro.dxmarket.client.ui.order.actions.OrderDiscardDialogAction
import com.fenvetro.dxmarket.client.ui.order.events.AccountOrderEvent
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.core.DataSubscription

class OrdersFragment2(context: Context, isFullScreenAccount: Boolean) : AccountFullscreenScreen(context, isFullScreenAccount), AccountSession.SelectionListener {

	/**
	 * Any config node whose config is a GlbAccountDataHolder is consumed with true, even for keys
	 * other than the two handled here, so such nodes never reach the default processing; nodes for
	 * other configs fall through to super.visit.
	 */
	private val eventListener: DefaultEventProcessor = object : DefaultEventProcessor() {
		override fun visit(e: ConfigNode): Boolean {
			if (e.config is GlbAccountDataHolder) {
				when (e.key) {
					"ORDER_STATUS" -> {
						updateAccounts()
						// ORDER_STATUS refreshes the accounts first and then asks the tabs holder
						// to update.
						notifyParts(GlbOrderTabsViewHolder.getUpdateTabsEvent())
					}
					"INSTRUMENT_TYPE" -> {
						// INSTRUMENT_TYPE sends the table rebuild token before updateAccounts, so
						// the holders receive the rebuild notice ahead of the new account data.
						notifyParts(GlbOrdersTableViewHolder.rebuildToken)
						updateAccounts()
					}
				}
				return true
			}
			return super.visit(e)
		}

		override fun visit(e: AccountOrderEvent): Boolean {
			// The settings must be an Order, or the cast throws ClassCastException; attached
			// orders go through a discard dialog, others through a direct cancel action, and the
			// action's execute result is returned as the handled flag.
			val order = e.orderSettings as Order
			return if (order.isAttached) {
				OrderDiscardDialogAction(this@OrdersFragment2.context, eventBus, this@OrdersFragment2, e.account, order).execute()
			} else {
				OrderCancelAction(this@OrdersFragment2.context, eventBus, this@OrdersFragment2, e.account, order).execute()
			}
		}
	}

	/**
	 * Created once per screen and handed out by getPresenter.
	 */
	private val holderFactory = ContentStateController(context, this)

	override fun getCollapsedCount(): Int = R.layout.global_fragment_orders

	override fun onInitialize() {
		// Holders are told to dismiss, the UI flag is set and this screen stops receiving account
		// selections, all before the base initialization runs.
		notifyParts(GlbOrdersTableViewHolder.dismissToken)
		DXMarketApplication.enableUiFlags(4096L)
		app.registerCrashReporting().removeListener(this)
		super.onInitialize()
	}

	override fun getScreen(): GlbScreen = GlbScreen.ORDERS

	/**
	 * The config registered for GlbOrdersTableDataHolder must be an InstrumentTypeTableDataHolder,
	 * or the cast throws.
	 */
	override fun getTableDataHolder(): InstrumentTypeTableDataHolder = getConfig(
			GlbOrdersTableDataHolder::class.java) as InstrumentTypeTableDataHolder

	override fun createAccountEvent(isFullScreenAccount: Boolean): AccountListItem = AccountListItem(this, 2, isFullScreenAccount)

	override fun getDataClasses(): List<Class<out DataHolder>> =
			listOf<Class<out DataHolder>>(GlbAccountDataHolder::class.java)

	override fun onAccountSelected(selection: Int) {
		// Table state is restored before updateAccounts so the reloaded accounts are shown against
		// the restored table settings.
		getTableDataHolder().restore()
		updateAccounts()
	}

	/**
	 * The private processor gets the event first; super.onEvent runs only when the processor
	 * returns false.
	 */
	override fun onEvent(event: Event): Boolean = event.visitIssueDetails(eventListener) || super.onEvent(event)

	/**
	 * The collapsed layout gets four holders, while the fullscreen variant below omits the pie
	 * chart.
	 */
	override fun createCollapsedHolders(resultView: View): Array<BaseViewHolder<*>> =
			arrayOf(
					GlbInstrumentTypeViewHolder(context, resultView, this, app.component.valuesFormatter, GlbScreen.ORDERS),
					GlbPieChartViewHolder(context, resultView, this, GlbScreen.ORDERS),
					GlbOrderTabsViewHolder(context, resultView, this),
					GlbOrdersTableViewHolder(context, resultView, this, app.component.valuesFormatter, GlbScreen.ORDERS)
			)

	override fun getFullScreenCount(): Int = R.layout.global_fragment_orders_fullscreen

	override fun createFullScreenHolders(resultView: View): Array<BaseViewHolder<*>> =
			arrayOf(
					GlbInstrumentTypeViewHolder(context, resultView, this, app.component.valuesFormatter, GlbScreen.ORDERS),
					GlbOrderTabsViewHolder(context, resultView, this),
					GlbOrdersTableViewHolder(context, resultView, this, app.component.valuesFormatter, GlbScreen.ORDERS)
			)

	/**
	 * Supplies whatever instance AggregateOrdersSubscription.getInstance returns for the app's
	 * transport registry.
	 */
	override fun getData(): DataSubscription = AggregateOrdersSubscription.getInstance(app.transportRegistry)

	override fun onStart() {
		super.onStart()
		// The table refresh token is sent after the base start logic has run.
		notifyParts(GlbOrdersTableViewHolder.refreshToken)
	}

	override fun refreshData() {
		super.refreshData()
		// Account selections reach the screen while it shows; onInitialize (hide) removes the listener.
		app.registerCrashReporting().addListener(this)
	}

	override fun getPresenter(): ContentStateController = holderFactory

}
