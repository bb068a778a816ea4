/*
 * Runs the portfolio account screen. Like the orders screen, it supplies collapsed and fullscreen
 * layouts with their view holders, but it draws data from the aggregate positions subscription and
 * the default quotes cache. A private processor reloads accounts when GlbAccountDataHolder's
 * INSTRUMENT_TYPE changes. notifyParts also reports positions to analytics once per screen
 * instance, in collapsed mode only, guarded by positionsLoaded. Account selections, received
 * between refreshData and onInitialize, push the AccountSubscription instance into dataChanged.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.position.AccountUpdate
import com.fenvetro.dxmarket.position.Position
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.account.AccountSession
import com.fenvetro.dxmarket.client.analytics.AnalyticsReporter
import com.fenvetro.dxmarket.client.live.AccountSubscription
import com.fenvetro.dxmarket.client.live.AggregatePositionsSubscription
import com.fenvetro.dxmarket.client.live.DependentLO
import com.fenvetro.dxmarket.client.live.QuotesCacheLO
import com.fenvetro.dxmarket.client.conf.data.DataHolder
import com.fenvetro.dxmarket.client.ui.account.AccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.AccountListItem
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.GlbInstrumentTypeViewHolder
import com.fenvetro.dxmarket.client.ui.account.GlbPieChartViewHolder
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullscreenScreen
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableDataHolder
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableViewHolder
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.ElementList

open class PortfolioScreen(context: Context, isFullScreenAccount: Boolean) : AccountFullscreenScreen(context, isFullScreenAccount), AccountSession.SelectionListener {

	/**
	 * Set to true after the first analytics report; nothing in this class resets it, so later
	 * updates are not reported again.
	 */
	private var positionsLoaded: Boolean = false

	private val eventListener: DefaultEventProcessor = object : DefaultEventProcessor() {
		// As in the orders screen, every GlbAccountDataHolder config node is consumed, but here
		// only INSTRUMENT_TYPE triggers work.
		override fun visit(e: ConfigNode): Boolean {
			if (e.config is GlbAccountDataHolder) {
				when (e.key) {
					"INSTRUMENT_TYPE" -> updateAccounts()
				}
				return true
			}
			return super.visit(e)
		}
	}

	private val holderFactory = ContentStateController(context, this)

	override fun getCollapsedCount(): Int = R.layout.global_fragment_portfolio

	/**
	 * Unlike the orders screen, the listener is removed after the base initialization rather than
	 * before it.
	 */
	override fun onInitialize() {
		DXMarketApplication.enableUiFlags(4096L)
		super.onInitialize()
		app.registerCrashReporting().removeListener(this)
	}

	override fun getScreen(): GlbScreen = GlbScreen.PORTFOLIO

	override fun getTableDataHolder(): InstrumentTypeTableDataHolder =
			getConfig(GlbPositionsTableDataHolder::class.java) as InstrumentTypeTableDataHolder

	override fun createAccountEvent(isFullScreenAccount: Boolean): AccountListItem = AccountListItem(this, 1, isFullScreenAccount)

	override fun getDataClasses(): List<Class<out DataHolder>> =
			listOf<Class<out DataHolder>>(GlbAccountDataHolder::class.java)

	override fun onAccountSelected(selection: Int) {
		// The selection index is not read; the account subscription is handed to dataChanged
		// instead.
		dataChanged(AccountSubscription.getInstance(app.transportRegistry))
	}

	override fun notifyParts(update: Any?) {
		// Holders get the update first, so the analytics work below never delays the UI.
		super.notifyParts(update)
		if (!positionsLoaded && update is AccountUpdate) {
			val newData = update
			// Report the first non-empty set of positions to analytics once
			if (!isFullScreen && AccountUpdate.EMPTY != newData) {
				positionsLoaded = true
				val list: MutableList<Position> = ArrayList()
				// The first entry of positionList is a keyed collection whose values are
				// ElementLists; each list's elements are cast to Position and appended in key
				// order, so lists of 3 and 2 positions give one list of 5 and a single sendList
				// call.
				val positionsByInstrumentType = AccountDataHolder.firstOrEmpty(newData.positionList)
				val positionLists = positionsByInstrumentType.keySet().map { positionsByInstrumentType.get(it) as ElementList }

				positionLists.forEach { positions ->
					(0 until positions.size).mapTo(list) { positions.get(it) as Position }
				}
				app.pauseSessionMonitor().tracker.sendList(AnalyticsReporter.buildEventList(list))
			}
		}
	}

	override fun onEvent(event: Event): Boolean = event.visitIssueDetails(eventListener) || super.onEvent(event)

	/**
	 * The collapsed layout adds the account summary holder and pie chart; formatNumber is called
	 * once per holder, so each holder gets its own formatter result.
	 */
	override fun createCollapsedHolders(resultView: View): Array<BaseViewHolder<*>> =
			arrayOf(
					GlbInstrumentTypeViewHolder(context, resultView, this, app.component.formatNumber(GlbScreen.PORTFOLIO.index), GlbScreen.PORTFOLIO),
					GlbPieChartViewHolder(context, resultView, this, GlbScreen.PORTFOLIO),
					GlbAccountDataViewHolder(context, resultView, this, app.component.formatNumber(GlbScreen.PORTFOLIO.index), GlbScreen.PORTFOLIO),
					GlbPositionsTableViewHolder(context, resultView, this, app.component.formatNumber(GlbScreen.PORTFOLIO.index), GlbScreen.PORTFOLIO)
			)

	override fun getFullScreenCount(): Int = R.layout.global_fragment_portfolio_fullscreen

	override fun createFullScreenHolders(resultView: View): Array<BaseViewHolder<*>> =
			arrayOf(
					GlbInstrumentTypeViewHolder(context, resultView, this, app.component.formatNumber(GlbScreen.PORTFOLIO.index), GlbScreen.PORTFOLIO),
					GlbPositionsTableViewHolder(context, resultView, this, app.component.formatNumber(GlbScreen.PORTFOLIO.index), GlbScreen.PORTFOLIO)
			)

	override fun onStart() {
		super.onStart()
		// The positions table update token is sent after the base start logic has run.
		notifyParts(GlbPositionsTableViewHolder.getUpdateToken())
	}

	override fun getPresenter(): ContentStateController  = holderFactory

	override fun refreshData() {
		super.refreshData()
		app.registerCrashReporting().addListener(this)
	}

	/**
	 * Positions come before the quotes cache in the returned list.
	 */
	override fun getDataSources(): List<DependentLO> =
			listOf(
				AggregatePositionsSubscription.getInstance(app.transportRegistry),
				QuotesCacheLO.getDefault(app.transportRegistry))

}
