/*
 * Runs the app's main side-drawer screen. The init block fills a table of navigation items keyed
 * by GlbScreen, and two menus are built from that table: one for logged-in users and one for
 * guests. onStart hands one of the two menus to the NavigationAdapter. Drawer picks come back as
 * visitFragment or visitItem calls, and app events come in through onEvent. onEvent offers each
 * event first to the inner NavigationEventHandler, which turns it into setScreen, switchNavigation
 * or an activity start. Launch and new intents pass through handleIntent to handleLaunchIntent,
 * which reads notification extras to preselect a screen. Login-state changes and onResume can also
 * redirect to login, push-notification settings or a once-a-day disclaimer.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.client.factory.DefaultRequestFactory
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.messaging.model.ScreenType
import com.fenvetro.dxmarket.client.symbol.settings.DefaultSettingsProvider
import com.fenvetro.dxmarket.client.data.NewsRepository
import com.fenvetro.dxmarket.client.navigation.RouterExtensionsKt
import com.fenvetro.dxmarket.client.account.StateModel
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.AccountListItem
import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoFragment
import com.fenvetro.dxmarket.client.ui.account.orders.OrdersFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.PortfolioFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.ModelPortfolioFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.PortfolioSettingsFragment
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableFragment
import com.fenvetro.dxmarket.client.ui.account.table.AccountRowItem
import com.fenvetro.dxmarket.client.ui.alert.AlertRepository
import com.fenvetro.dxmarket.client.ui.alert.AlertTypeMapper
import com.fenvetro.dxmarket.client.ui.alert.editor.AlertEditorFragment2
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListDataHolder
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListScreen
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment
import com.fenvetro.dxmarket.client.ui.auth.event.ScreenEvent
import com.fenvetro.dxmarket.client.ui.contactus.ContactUsFragment
import com.fenvetro.dxmarket.client.ui.info.AlertEvent
import com.fenvetro.dxmarket.client.ui.info.download.DownloadFragment
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent
import com.fenvetro.dxmarket.client.ui.drawer.NavigationDrawerToggle
import com.fenvetro.dxmarket.client.ui.feed.markets.MarketsFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.GlbWatchlistDataHolder
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistRepository
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType
import com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup.SetupColumnsFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.configure.SwitchToWatchListFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.custom.CustomWatchlistFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.edit.WatchlistEditFragment
import com.fenvetro.dxmarket.client.ui.generic.event.ValueEvent
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingUiEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.WatchlistEvent
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.UiEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmarket.client.ui.generic.dialog.AuthDialogController
import com.fenvetro.dxmarket.client.ui.generic.navigation.ActionNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.DefaultFragmentNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroup
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationPositionEvent
import com.fenvetro.dxmarket.client.ui.generic.navigation.adapter.NavigationAdapter
import com.fenvetro.dxmarket.client.ui.generic.navigation.holders.events.NavigationItemEvent
import com.fenvetro.dxmarket.client.ui.generic.navigation.visitor.NavigationVisitor
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.ordercreate.OrderCreator
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthItem
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransfersCashFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransferFieldEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.GlbMoneyTransfersCollateralFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.history.MoneyTransfersHistoryFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.search.MoneyTransferSearchFragment
import com.fenvetro.dxmarket.client.ui.news.NewsFragment
import com.fenvetro.dxmarket.client.ui.news.NewsTextItem
import com.fenvetro.dxmarket.client.ui.news.details.GlbNewsDetailsActivity
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment
import com.fenvetro.dxmarket.client.ui.order.editor.event.SelectionItem
import com.fenvetro.dxmarket.client.ui.order.events.OrderInstrumentEvent
import com.fenvetro.dxmarket.client.ui.quote.QuoteListItem
import com.fenvetro.dxmarket.client.ui.quote.item.PlainQuoteItem
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.PlotColorEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceToggleEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceChangeEvent
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyAddFragment
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyPlotNameFragment
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyItemsFragment
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyEditFragment
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyDescriptionFragment
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyFragmentBase
import com.fenvetro.dxmarket.client.ui.quote.study.event.TagHolder
import com.fenvetro.dxmarket.client.ui.radio.details.RadioNavigationKt
import com.fenvetro.dxmarket.client.ui.radio.platform.BroadcastsListFragment
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationsFragment
import com.fenvetro.dxmarket.client.ui.search.GlbSearchActivity
import com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder
import com.fenvetro.dxmarket.client.ui.search.events.SearchStartedEvent
import com.fenvetro.dxmarket.client.ui.settings.SettingsButtonClickEvent
import com.fenvetro.dxmarket.client.ui.settings.SettingsFragment
import com.fenvetro.dxmarket.client.ui.settings.SettingItem
import com.fenvetro.dxmarket.client.ui.settings.SettingSelectedEvent
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageSelectedEvent
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageFragment
import com.fenvetro.dxmarket.client.ui.settings.push.PushNotificationsFragment
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionFragment
import com.fenvetro.dxmarket.client.ui.settings.account.UserSettingsScreen
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.dxmarket.client.ui.video.list.VideoListScreen
import com.fenvetro.dxmarket.client.ui.watchlist.events.OpenCustomWatchlistEvent
import com.fenvetro.dxmarket.client.ui.web.WebPageFragment
import com.fenvetro.dxmarket.client.util.QuotesDataHolder
import com.fenvetro.dxmarket.client.util.animation.CalendarExtensionsKt
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R
import com.fenvetro.dxmarket.client.ui.common.CommonUiHelper

import java.util.Calendar
import java.util.EnumMap

/**
 * Side-navigation activity whose menu controller is a ProcessorActivityHelper. Every cast of
 * controller in this class relies on createMenuController returning that type.
 */
class GlbSideNavigationActivity : SmartphoneSideNavigationActivity() {

    /**
     * Lateinit. It is assigned only in findViews, so onStart, which calls setItems on it, must run
     * after findViews.
     */
    private lateinit var adapter: NavigationAdapter
    /**
     * Kept as a field so that visit(NavigationPositionEvent) can scroll the drawer list after
     * findViews has built it.
     */
    private lateinit var navigationLayoutManager: LinearLayoutManager
    private lateinit var gedikLogo: ImageView
    /**
     * Receives lifecycle calls from this activity: onCreate and the performer in findViews,
     * onStart and onStop from the matching callbacks, and clearing plus onDestroy in
     * releaseResources.
     */
    private val uiHelper = CommonUiHelper(this)
    /**
     * Holds the preview-mode dialog while it is showing and is null otherwise. While it is
     * non-null, further showPreviewAuthDialog calls do nothing.
     */
    private var authDialog: AlertDialog? = null
    /**
     * Filled once in init. Any GlbScreen without an entry here, such as WATCHLIST, reads back as
     * null. openScreen and the menu lists are built on these lookups.
     */
    private val screenItems = EnumMap<GlbScreen, NavigationItem<NavigationVisitor>>(
        GlbScreen::class.java
    )
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * handleIntent uses it to run the drawer unlock after the current message has finished.
     */
    private val handler = Handler()
    /**
     * Created on first access, which is the observe call in onStart. The activity is passed to it
     * as both arguments.
     */
    private val navigationHolder by lazy { IntroductionVideoHelper(app) }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must stay
     * above transferItems, helpItems, loggedInItems and guestItems, because those lists read
     * screenItems; if they came first they would be built from null lookups.
     */
    init {
        // The trailing lambda is the custom action of an ActionNavigationItem. When the login
        // manager reports preview mode, visitFragment runs this lambda instead of opening
        // NewsFragment, so a preview user sees the sign-up dialog.
        screenItems[GlbScreen.NEWS] = ActionNavigationItem(
            R.attr.global_menu_news_icon,
            R.string.menu_news,
            NewsFragment::class.java
        ) {
            showPreviewAuthDialog(R.string.preview_mode_auth_required_dialog_news_message)
        }
        // A plain fragment item. visitFragment passes it straight to the superclass with no
        // preview check.
        screenItems[GlbScreen.MARKETS] = FragmentNavigationItem(
            R.attr.global_menu_markets_icon,
            R.string.menu_markets,
            MarketsFragment::class.java
        )
        // Being a DefaultFragmentNavigationItem, this item also triggers onStudyNavigation on the
        // controller before the superclass opens GlbAnalysisFragment.
        screenItems[GlbScreen.DEPTH] = DefaultFragmentNavigationItem(
            R.attr.global_menu_depth_icon,
            R.string.menu_depth,
            GlbAnalysisFragment::class.java
        )
        // This item has no fragment, only a Runnable. visitItem runs the Runnable, and the
        // Runnable raises an OrderListEntry event that NavigationEventHandler handles.
        screenItems[GlbScreen.ORDER_EDITOR] =
            NavigationItem<NavigationVisitor>(
                R.attr.global_menu_orders_icon,
                R.string.menu_buy_sell,
                Runnable {
                    // The drawer is closed here because visitItem itself does not close it.
                    closeDrawer()
                    // The true argument travels as event.isEditable into the OrderCreator in
                    // visit(OrderListEntry). The instrument is the repository's current tradable
                    // instrument.
                    onEvent(OrderListEntry(this, app.repositories.get(InstrumentRepository::class.java).getTradableInstrument(), true))
                }
            )
        screenItems[GlbScreen.ACCOUNT_INFO] = FragmentNavigationItem(
            R.attr.global_menu_portfolio_icon,
            R.string.menu_account,
            AccountInfoFragment::class.java
        )
        // In preview mode this opens a sign-up dialog with an alerts-specific message in place of
        // the alerts list.
        screenItems[GlbScreen.ALERTS] = ActionNavigationItem(
            R.attr.global_menu_alarms_icon,
            R.string.menu_alerts,
            AlertsListScreen::class.java
        ) {
            showPreviewAuthDialog(R.string.alerts_preview_mode_auth_required)
        }
        screenItems[GlbScreen.CONTACT_US] = FragmentNavigationItem(
            R.attr.global_menu_contact_us_icon,
            R.string.menu_contact_us,
            ContactUsFragment::class.java
        )
        // In preview mode this opens a sign-up dialog with a recommendations-specific message in
        // place of the recommendations list.
        screenItems[GlbScreen.RECOMMENDATIONS] = ActionNavigationItem(
            R.attr.global_menu_recommendations_icon,
            R.string.menu_recommendations,
            RecommendationsFragment::class.java
        ) {
            showPreviewAuthDialog(R.string.recommendations_preview_mode_auth_required)
        }
        screenItems[GlbScreen.VIDEO] = FragmentNavigationItem(
            R.attr.global_menu_video_icon,
            R.string.menu_video,
            VideoListScreen::class.java
        )
        screenItems[GlbScreen.RADIO] = FragmentNavigationItem(
            R.attr.global_menu_radio_icon,
            R.string.menu_radio,
            BroadcastsListFragment::class.java
        )
        screenItems[GlbScreen.ORDERS] = FragmentNavigationItem(
            R.attr.global_menu_orders_icon,
            R.string.menu_orders,
            OrdersFragment::class.java
        )
        screenItems[GlbScreen.PORTFOLIO] = FragmentNavigationItem(
            R.attr.global_menu_portfolio_icon,
            R.string.menu_portfolio,
            PortfolioFragment::class.java
        )
        // The three transfer entries use R.drawable.transparent as their icon, unlike the
        // top-level items, which use theme attributes. They are shown only inside the transfers
        // group.
        screenItems[GlbScreen.TRANSFERS_CASH] = FragmentNavigationItem(
            R.drawable.transparent,
            R.string.menu_cash,
            MoneyTransfersCashFragment::class.java
        )
        screenItems[GlbScreen.TRANSFERS_COLLATERAL] = FragmentNavigationItem(
            R.drawable.transparent,
            R.string.menu_collateral,
            GlbMoneyTransfersCollateralFragment::class.java
        )
        screenItems[GlbScreen.TRANSFERS_HISTORY] = FragmentNavigationItem(
            R.drawable.transparent,
            R.string.ab_money_transfers_history,
            MoneyTransfersHistoryFragment::class.java
        )
        // About us, disclaimer and the protection-law entry are action items: each calls showAlert
        // with a key string and a title resource instead of opening a fragment.
        screenItems[GlbScreen.ABOUT_US] = NavigationItem<NavigationVisitor>(
            R.drawable.transparent,
            R.string.nav_about_us,
            Runnable { showAlert(".about_us_url", R.string.nav_about_us) }
        )
        screenItems[GlbScreen.DISCLAIMER] = NavigationItem<NavigationVisitor>(
            R.drawable.transparent,
            R.string.nav_disclaimer,
            Runnable { showAlert(".about_gedik_url", R.string.nav_disclaimer) }
        )
        screenItems[GlbScreen.INDIVIDUAL_PROTECTION_LAW] = NavigationItem<NavigationVisitor>(
            R.drawable.transparent,
            R.string.nav_protection_law,
            Runnable { showAlert(".protection_law_url", R.string.nav_protection_law) }
        )
        // Model portfolio appears only in loggedInItems. Account rows whose value is
        // MODEL_PORTFOLIO are routed to PortfolioSettingsFragment in visit(AccountRowItem).
        screenItems[GlbScreen.MODEL_PORTFOLIO] = FragmentNavigationItem(
            R.attr.global_menu_model_portfolio_icon,
            R.string.menu_model_portfolio,
            ModelPortfolioFragment::class.java
        )
    }

    /**
     * Entries of the transfers group, in display order: collateral, cash, history. They are
     * nullable map lookups, so a key missing from init would show up here as null.
     */
    private val transferItems =
        listOf(
            screenItems[GlbScreen.TRANSFERS_COLLATERAL],
            screenItems[GlbScreen.TRANSFERS_CASH],
            screenItems[GlbScreen.TRANSFERS_HISTORY],
        )
    /**
     * This list is wrapped by two separate NavigationGroup objects, one in each menu. onStart
     * collapses only the groups inside loggedInItems, so the guest help group keeps whatever
     * expanded state it had.
     */
    private val helpItems =
        listOf(
            screenItems[GlbScreen.CONTACT_US],
            screenItems[GlbScreen.ABOUT_US],
            screenItems[GlbScreen.DISCLAIMER],
            screenItems[GlbScreen.INDIVIDUAL_PROTECTION_LAW],
        )
    /**
     * Full drawer for logged-in users. The unchecked casts turn the nullable lookups into the
     * List<NavigationItem<*>> that NavigationGroup takes.
     */
    private val loggedInItems =
        listOf(
            screenItems[GlbScreen.NEWS],
            screenItems[GlbScreen.RECOMMENDATIONS],
            screenItems[GlbScreen.MODEL_PORTFOLIO],
            screenItems[GlbScreen.MARKETS],
            screenItems[GlbScreen.DEPTH],
            screenItems[GlbScreen.PORTFOLIO],
            screenItems[GlbScreen.ORDER_EDITOR],
            screenItems[GlbScreen.ORDERS],
            screenItems[GlbScreen.ALERTS],
            screenItems[GlbScreen.ACCOUNT_INFO],
            screenItems[GlbScreen.VIDEO],
            screenItems[GlbScreen.RADIO],
            NavigationGroup(
                R.attr.global_menu_money_transfers_icon,
                R.string.menu_transfers,
                transferItems as List<NavigationItem<*>>
            ),
            NavigationGroup(
                R.attr.global_menu_help_icon,
                R.string.menu_help,
                helpItems as List<NavigationItem<*>>
            )
        )
    /**
     * Guest drawer: it has no portfolio, model portfolio, order editor, orders, account info or
     * transfers entries. onStart picks this list when isLoggedIn is false.
     */
    private val guestItems =
        listOf(
            screenItems[GlbScreen.NEWS],
            screenItems[GlbScreen.RECOMMENDATIONS],
            screenItems[GlbScreen.MARKETS],
            screenItems[GlbScreen.DEPTH],
            screenItems[GlbScreen.ALERTS],
            screenItems[GlbScreen.VIDEO],
            screenItems[GlbScreen.RADIO],
            NavigationGroup(
                R.attr.global_menu_help_icon,
                R.string.menu_help,
                helpItems as List<NavigationItem<*>>
            )
        )

    /**
     * Called from findViews for the launch intent and from onNewIntent for later intents. Any
     * Throwable thrown while reading the intent is logged together with the intent and then
     * dropped, so a bad notification payload leaves the current screen in place.
     */
    private fun handleIntent(intent: Intent) {
        // Posting the unlock means the drawer is unlocked after the current message finishes, not
        // during this call.
        handler.post {
            setDrawerLocked(false)
        }
        gedikLogo = findViewById<View>(R.id.toolbar_logo) as ImageView
        try {
            handleLaunchIntent(intent)
        } catch (e: Throwable) {
            Log.e("DXM-UI", "Invalid push notification $intent")
        }
    }

    /**
     * The selected news id is passed to GlbNewsDetailsActivity through NewsRepository, not as an
     * intent extra. Request code 1002 plays no part in onActivityResult, which looks only at the
     * result code.
     */
    private fun openNewsDetails(newsId: String) {
        app.analytics.tracker.sendScreen(ScreenNames.newsDetail)
        app.repositories.get(NewsRepository::class.java)
            .setSelectedItemId(newsId)
        startActivityForResult(Intent(this, GlbNewsDetailsActivity::class.java), 1002)
    }

    /**
     * true maps to LOCK_MODE_LOCKED_CLOSED and false to LOCK_MODE_UNLOCKED. This class only ever
     * calls it with false.
     */
    private fun setDrawerLocked(locked: Boolean) {
        drawerLayout.setDrawerLockMode(if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Only one dialog can exist at a time. If two preview items are tapped quickly, the first
     * message stays and the second call is ignored until that dialog is dismissed.
     */
    private fun showPreviewAuthDialog(stringId: Int) {
        if (authDialog == null) {
            authDialog = AlertDialog.Builder(this)
                .setTitle(R.string.preview_mode_auth_required_dialog_title)
                .setMessage(stringId)
                .setPositiveButton(
                    R.string.preview_mode_auth_required_dialog_registration,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // The registration button raises a ScreenEvent carrying the sign-up
                            // screen key, which goes through onEvent like any other event.
                            onEvent(ScreenEvent(this@GlbSideNavigationActivity, ".auth_root_screen_sign_up"))
                        }
                    }
                )
                .setNegativeButton(
                    R.string.preview_mode_auth_required_dialog_cancel
                ) { _, _ -> authDialog?.dismiss() }
                .create()
            // Clearing the field on dismiss lets the next call build a fresh dialog with a new
            // message. Both Cancel and outside dismissals pass through this listener.
            authDialog?.setOnDismissListener { authDialog = null }
            authDialog?.show()
        }
    }

    // Opens the screen requested by a push notification.
    private fun handleLaunchIntent(intent: Intent) {
        // The category extra picks the branch. A null or unknown category returns without
        // navigating.
        val launchingFrom = intent.getStringExtra("category")
        val item: FragmentNavigationItem?
        if ("alerts" == launchingFrom) {
            // The parsed alert type is written as a filter into AlertsListDataHolder before the
            // alerts item is opened.
            val alertType = AlertTypeMapper.parseType(intent.getStringExtra("alerts.type"))
            val dataHolder = (controller as ProcessorActivityHelper)
                .getDataFor(AlertsListDataHolder::class.java, null)
            dataHolder.setFilter(alertType)
            item = screenItems[GlbScreen.ALERTS] as FragmentNavigationItem
        } else if ("trades" == launchingFrom) {
            val instrumentType = intent.getStringExtra("trades.instrument_type")
            // Only FUTURES and STOCK lead anywhere. FUTURES maps to InstrumentType.DERIVATIVES,
            // and any other value returns without navigating.
            if ("FUTURES" == instrumentType) {
                val dataHolder = (controller as ProcessorActivityHelper)
                    .getDataFor(GlbAccountDataHolder::class.java, null)
                // The instrument type is stored under PORTFOLIO in the account data holder before
                // switchNavigation opens the portfolio.
                dataHolder.putValue(InstrumentType.DERIVATIVES, GlbScreen.PORTFOLIO)
                item = screenItems[GlbScreen.PORTFOLIO] as FragmentNavigationItem
            } else if ("STOCK" == instrumentType) {
                val dataHolder = (controller as ProcessorActivityHelper)
                    .getDataFor(GlbAccountDataHolder::class.java, null)
                dataHolder.putValue(InstrumentType.STOCK, GlbScreen.PORTFOLIO)
                item = screenItems[GlbScreen.PORTFOLIO] as FragmentNavigationItem?
            } else {
                return
            }
        } else if ("news" == launchingFrom) {
            // The news branch opens the details activity directly and never reaches
            // switchNavigation. A missing id does nothing.
            val id = intent.getStringExtra("news.id")
            if (id != null) {
                openNewsDetails(id)
            }
            return
        } else if ("broadcast" == launchingFrom) {
            // -1 is the fallback when the id extra is absent, so a missing or negative id is
            // logged and nothing opens.
            val broadcastId = intent.getIntExtra("id", -1)
            val genre = intent.getStringExtra("title")
            val url = intent.getStringExtra("streamUrl")
            if (broadcastId < 0) {
                Log.e("DXM-DATA", "Attempt to open details for incorrect broadcast!")
                return
            }
            // Genre and stream URL are stored only when both are present. The details screen is
            // opened through the router either way. For example, id 5 with no title still opens
            // broadcast 5.
            if (genre != null && url != null) {
                app.repositories.get(BroadcastsRepository::class.java)
                    .setBroadcastFromPush(broadcastId, genre, url)
            }
            RadioNavigationKt.openBroadcastDetails(app.getRouter(), broadcastId)

            return
        } else {
            return
        }

        // Only the alerts and trades branches get here, each with item already set.
        switchNavigation(item)
    }

    /**
     * Preview users start on MARKETS and everyone else on NEWS. NEWS is an ActionNavigationItem,
     * so it passes through visitFragment's preview check.
     */
    override fun createInitialNavigation(): FragmentNavigationItem {
        val infoManager = app.loginManager
        return if (infoManager.isPreview()) {
            screenItems[GlbScreen.MARKETS] as FragmentNavigationItem
        } else {
            screenItems[GlbScreen.NEWS] as FragmentNavigationItem
        }
    }

    /**
     * Both state ints are split by StateModel into a connection mode and a user level. Each part
     * triggers work only when it differs between the old and new state.
     */
    override fun onStateChanged(oldState: Int, newState: Int) {
        val oldConnectionState = StateModel.extractMode(oldState)
        val newConnectionState = StateModel.extractMode(newState)
        val oldUserState = StateModel.extractLevel(oldState)
        val newUserState = StateModel.extractLevel(newState)

        if (oldConnectionState != newConnectionState) {
            when (newConnectionState) {
                // When the connection mode changes to 16, a ScreenEvent holding only this activity
                // is raised. Other modes are ignored.
                16 -> onEvent(ScreenEvent(this@GlbSideNavigationActivity))
                else -> { /*no-op*/ }
            }
        }

        // The user-level reaction is limited to the activity the app reports as tracked. Only
        // level 2 acts, and only outside preview mode, where it starts the login screen.
        if (oldUserState != newUserState && app.isTrackedActivity(this)) {
            when (newUserState) {
                2 -> {
                    val infoManager = app.loginManager
                    if (!infoManager.isPreview()) {
                        startActivity(app.vendorFactory.createLoginIntent(this, ".auth_root_screen_login"))
                    }
                }
            }
        }
    }

    /**
     * setDrawerListener installs the toggle as the drawer's single listener.
     */
    override fun configureDrawer(mDrawerLayout: DrawerLayout, mToggle: NavigationDrawerToggle) {
        mDrawerLayout.setDrawerListener(mToggle)
    }

    /**
     * DefaultFragmentNavigationItem triggers study navigation first and then opens normally. In
     * preview mode, an ActionNavigationItem runs its custom action and stops there. In all other
     * cases the superclass opens the fragment.
     */
    override fun visitFragment(item: FragmentNavigationItem) {
        if (item is DefaultFragmentNavigationItem) {
            (controller as ProcessorActivityHelper).onStudyNavigation(item)
        } else if (item is ActionNavigationItem) {
            val infoManager = app.loginManager
            if (infoManager.isPreview()) {
                item.getCustomAction()?.run()
                return
            }
        }

        super.visitFragment(item)
    }

    /**
     * Non-fragment items just run their action, if they have one. Closing the drawer is left to
     * the action.
     */
    override fun visitItem(item: NavigationItem<*>) {
        val action = item.getAction()
        action?.run()
    }

    /**
     * The controller's handler, a NavigationEventHandler, gets the event first. Only if that
     * returns false does the superclass see it.
     */
    override fun onEvent(event: Event): Boolean =
        event.visitIssueDetails(controller.createEventHandler()) || super.onEvent(event)

    /**
     * Narrows the app type so members specific to GlbApplication can be reached without casts.
     */
    override fun getApp(): GlbApplication = super.getApp() as GlbApplication

    /**
     * Watchlist subscriptions are cleared on every call, even when item is null or the switch is
     * deferred. A deferred call clears them again when it is replayed after resume.
     */
    override fun switchNavigation(item: FragmentNavigationItem?) {
        app.repositories
            .get(WatchlistRepository::class.java).clearSubscriptions()
        if (item == null) {
            return
        }
        // If the activity is not resumed, the same call is queued and this one stops, so no
        // fragment transaction runs while paused.
        if (deferUntilResumed(Runnable { switchNavigation(item) })) {
            return
        }
        // Tapping the current item does not reopen it; it runs onDestroy on the stack manager
        // instead.
        if (currentNavigation !== item) {
            // Items that keep history become the new current navigation. Items that do not are
            // pushed as a single fragment with showFragment, and currentNavigation stays as it
            // was.
            if (item.getKeepHistory()) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // Popping to entry 0 inclusive empties the whole back stack. For example, with
                    // three entries all three are removed before the default screen of the new
                    // item is shown.
                    val backStackEntryAt = supportFragmentManager.getBackStackEntryAt(0)
                    supportFragmentManager.popBackStackImmediate(backStackEntryAt.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // The selected flag moves from the old item to the new one, so the drawer
                // highlights exactly one entry.
                currentNavigation.setSelected(false)
                currentNavigation = item
                currentNavigation.setSelected(true)
                getStackManager().showDefault()
            } else {
                showFragment(item.createFragment())
            }
        } else {
            getStackManager().onDestroy()
        }
        // Every path that was not deferred, including the same-item path, ends with the drawer
        // closed.
        closeDrawer()
    }

    /**
     * Sets up the drawer list and the helper, handles the launch intent, and registers for login
     * changes. It must run before onStart, which uses adapter.
     */
    override fun findViews() {
        super.findViews()
        val navigationList = findViewById<View>(R.id.navigation_list) as RecyclerView
        navigationLayoutManager = LinearLayoutManager(this)
        navigationList.layoutManager = navigationLayoutManager
        navigationList.setHasFixedSize(true)
        // RecyclerView has a default item animator, so the non-null assertion holds unless the
        // layout removes it. Adds and removes are shortened to 100 ms.
        navigationList.itemAnimator!!.addDuration = 100
        navigationList.itemAnimator!!.removeDuration = 100
        adapter = NavigationAdapter(
            this,
            this
        )
        navigationList.adapter = adapter

        // The performer is set before onCreate and cleared before onDestroy in releaseResources,
        // so the helper has a performer during its whole created lifetime.
        uiHelper.performerHolder.set(this)
        uiHelper.onCreate()

        toolbar.setContentInsetsAbsolute(0, 0)
        // The launch intent is handled here, once the toolbar and drawer exist. Later intents come
        // through onNewIntent.
        handleIntent(intent)

        // Paired with removeListener in releaseResources.
        app.loginManager
            .addListener(this)
    }

    /**
     * Undoes findViews in the same order: helper performer, helper lifecycle, login listener.
     */
    override fun releaseResources() {
        uiHelper.performerHolder.clear()
        uiHelper.onDestroy()

        app.loginManager
            .removeListener(this)
    }

    override fun createDrawerToggle(): NavigationDrawerToggle =
        NavigationDrawerToggle(this, drawerLayout)

    /**
     * Becomes controller. handleLaunchIntent, visitFragment and onEvent rely on this concrete
     * type.
     */
    override fun createMenuController(): SmartphoneMenuController =
        ProcessorActivityHelper(this)

    override fun getLayoutId(): Int =
        R.layout.global_activity_side_navigation

    /**
     * Result code 107 is sent to the router for any request code. All other results go to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 107) {
            RouterExtensionsKt.handleActivityClosed(app.getRouter(), resultCode, this)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * If the login manager has a pending change, the initial navigation is reselected before the
     * new intent is handled. setIntent makes getIntent return the newest intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val infoManager = app.loginManager
        if (infoManager.consumePendingChange()) {
            switchNavigation(initialNavigation)
        }
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Analytics is stopped on pause and started on resume, not in onStop and onStart.
     */
    override fun onPause() {
        super.onPause()
        app.analytics.onStop()
    }

    /**
     * On each resume outside preview mode, an activity-stack mode of 16 raises a ScreenEvent. This
     * is the same reaction as onStateChanged has to that mode.
     */
    override fun onResume() {
        super.onResume()
        val infoManager = app.loginManager
        if (!infoManager.isPreview()) {
            val state = app.activityStack
            if (state.mode == 16) {
                onEvent(ScreenEvent(this))
            }
        }
        app.analytics.onStart()
        // The notificationSettings flag is set to true right after the screen is shown, so a
        // non-preview user sees PushNotificationsFragment once, on the first resume where the flag
        // is false.
        if (!app.loginManager.isPreview()
            && !app.getApplicationPreferences().notificationSettings.get()
        ) {
            setScreen(PushNotificationsFragment())
            app.getApplicationPreferences().notificationSettings.set(true)
        }
        // The disclaimer is shown at most once per calendar day. For example, last shown yesterday
        // at 23:00 means it shows on today's first resume and the stored time becomes now, so
        // later resumes today skip it.
        if (app.registerCrashReporting().loginDisclaimer != null) {
            val lastShown = Calendar.getInstance()
            lastShown.timeInMillis = app.getApplicationPreferences().disclaimerSettings.get()
            if (!CalendarExtensionsKt.isToday(lastShown)) {
                val disclaimer = app.registerCrashReporting().loginDisclaimer
                val disclaimerText = disclaimer.url
                val disclaimerScreenType = ScreenType.UNDEFINED
                setScreen(
                    DownloadFragment.newInstance(
                        DetailsEvent(
                            this, disclaimerText, "", 0, disclaimerScreenType, true
                        )
                    )
                )
                // The time is stored after setScreen, so every resume on the same day finds
                // isToday true.
                app.getApplicationPreferences().disclaimerSettings.set(System.currentTimeMillis())
            }
        }
    }

    /**
     * Groups in the logged-in menu are collapsed on every start. The menu is chosen by isLoggedIn,
     * while createInitialNavigation and preview checks use isPreview.
     */
    override fun onStart() {
        super.onStart()
        uiHelper.onStart()
        loggedInItems.forEach {
            if (it is NavigationGroup)
                it.setExpanded(false)
        }
        val infoManager = app.loginManager
        val items = if (infoManager.isLoggedIn()) loggedInItems else guestItems
        // The menu is picked again on each start, so a login or logout shows the right entries by
        // the next onStart.
        adapter.setItems(items)
        navigationHolder.observe(this, this)
    }

    override fun onStop() {
        super.onStop()
        uiHelper.onStop()
    }

    /**
     * Menu controller whose event handler is built once and reused. The handler wraps the
     * superclass handler, so events it does not override are passed to the inherited handling.
     */
    protected inner class ProcessorActivityHelper(activity: GlbSideNavigationActivity) :
        SmartphoneMenuController(
            activity
        ) {
        /**
         * The handler calls super.createEventHandler() rather than the override below, so it wraps
         * the inherited handler instead of calling itself.
         */
        private val processor =
            NavigationEventHandler(this, super.createEventHandler())

        override fun createEventHandler(): UiEventProcessor =
            processor

        /**
         * Links the study fragment to the symbol of the current analysis instrument before showing
         * it. It always returns true.
         */
        public override fun showStudy(
            event: TagHolder,
            fragment: StudyFragmentBase
        ): Boolean {
            val glbApp = app
            val analysisInstrument =
                glbApp.repositories.get(InstrumentRepository::class.java)
                    .analysisInstrument
            linkOwner(fragment, analysisInstrument.symbol)
            activity.setScreen(fragment)
            return true
        }

        /**
         * Turns UI events into screens. Each override returns true when it consumes the event, and
         * events it does not override go to the wrapped processor.
         */
        inner class NavigationEventHandler(
            private val helper: ProcessorActivityHelper,
            processor: Visitor
        ) : DelegatingUiEventProcessor(processor) {

            /**
             * Handles ConfigNode events. It gets the activity, a getter for the fragment manager,
             * and a lambda that reads the handshake response from LoginManager data each time it
             * is called.
             */
            private val frameworkHelper: AuthDialogController

            init {
                frameworkHelper = AuthDialogController(
                    helper.activity,
                    helper.activity::getSupportFragmentManager,
                    { helper.getDataFor(LoginManager::class.java, this).handshakeResponse }
                )
            }

            /**
             * Lets the inherited handling run first, then closes the drawer whatever the result,
             * and returns that result.
             */
            override fun visit(event: AccountListItem?): Boolean {
                val result = super.visit(event)
                closeDrawer()
                return result
            }

            override fun visit(event: DetailsEvent): Boolean {
                this@GlbSideNavigationActivity.setScreen(
                    DownloadFragment.newInstance(event)
                )
                return true
            }

            override fun visit(event: AlertEvent): Boolean {
                // Any WebPageFragment already on the stack is popped before the new one is set, so
                // document screens do not pile up.
                closeDrawer()
                this@GlbSideNavigationActivity.onEvent(
                    FragmentEvent(
                        WebPageFragment::class.java, false, true
                    )
                )
                this@GlbSideNavigationActivity.setScreen(
                    WebPageFragment.newInstance(event)
                )
                return true
            }

            /**
             * Values are compared by identity with GlbScreen constants. Any other value is cast to
             * GlbScreen, so it must be a GlbScreen or the cast throws.
             */
            override fun visit(event: AccountRowItem): Boolean {
                if (event.value === GlbScreen.WATCHLIST) {
                    this@GlbSideNavigationActivity.setScreen(
                        SetupColumnsFragment.companion.newInstance()
                    )
                } else if (event.value === GlbScreen.MODEL_PORTFOLIO) {
                    this@GlbSideNavigationActivity.setScreen(
                        PortfolioSettingsFragment.newInstance(
                            event.value as GlbScreen
                        )
                    )
                }
                else {
                    this@GlbSideNavigationActivity.setScreen(
                        AccountTableFragment.factory.newInstance(event.value as GlbScreen)
                    )
                }
                return true
            }

            override fun visit(event: WatchlistEvent): Boolean {
                // The watchlist type is stored before the fragment is created. Only a CUSTOM type
                // that is not a list view gets the watchlists list to switch to one.
                helper.getDataFor(GlbWatchlistDataHolder::class.java, null).setType(event.watchlistType)
                this@GlbSideNavigationActivity.setScreen(
                    if (event.watchlistType === WatchlistType.CUSTOM && event.isClearStack)
                        WatchlistFragment()
                    else if (event.watchlistType === WatchlistType.CUSTOM)
                        SwitchToWatchListFragment.create()
                    else
                        WatchlistFragment()
                )
                return true
            }

            /**
             * Finds the first GlbScreen whose index equals screenId. If no screen matches, the
             * lookup is null and nothing opens, and the same happens for screens with no menu
             * item. It returns true in every case. For example, OrderInstrumentEvent passes
             * GlbScreen.ORDERS.index to open the orders item.
             */
            fun openScreen(screenId: Int): Boolean {
                val item = screenItems[GlbScreen.values().firstOrNull { it.index ==
                    screenId
                }]
                (item as NavigationItem<NavigationVisitor>?)?.accept(this@GlbSideNavigationActivity)
                return true
            }

            /**
             * The event's integer value is used as a GlbScreen index.
             */
            override fun visit(event: ValueEvent): Boolean = openScreen(event.value)

            /**
             * The tapped item dispatches itself to this activity as the NavigationVisitor, the
             * same path as the menu items opened by openScreen.
             */
            override fun visit(event: NavigationItemEvent): Boolean {
                (event.item as NavigationItem<NavigationVisitor>).accept(this@GlbSideNavigationActivity)
                return true
            }

            /**
             * Offset 0 puts the target row at the top of the drawer list.
             */
            override fun visit(event: NavigationPositionEvent): Boolean {
                navigationLayoutManager.scrollToPositionWithOffset(event.position, 0)
                return true
            }

            override fun visit(event: ConfigNode): Boolean =
                frameworkHelper.handleConfigNode(event)

            /**
             * If the login manager is not available, the event is consumed and nothing happens. On
             * the ask side the preferred order type is set to LIMIT; the bid side leaves it
             * unchanged.
             */
            override fun visit(event: MarketDepthItem): Boolean {
                val glbApp = app
                if (!glbApp.loginManager.isAvailable()) {
                    return true
                }
                // The editor is created now but shown only when OrderCreator runs the Runnable.
                // OrderCreator's result becomes this method's return value.
                val openOrderEditor = OrderEditorFragment()
                val orderEditorDataHolder =
                    app.repositories.get(OrderEditorDataHolder::class.java)
                if (event.isAskSide) {
                    val prefOrderType =
                        OrderEntryTypeTO()
                    prefOrderType.setType(OrderEntryTypeEnum.LIMIT)
                    orderEditorDataHolder.setPreferredOrderTypeTO(prefOrderType)
                }
                return OrderCreator(
                    this@GlbSideNavigationActivity,
                    orderEditorDataHolder,
                    app.repositories
                        .get(InstrumentRepository::class.java)
                        .getTradableInstrument(),
                    event.isBidSide
                )
                    .createOrder(Runnable { this@GlbSideNavigationActivity.setScreen(openOrderEditor) })
            }

            /**
             * The analysis instrument is updated and linked to the new screen before the
             * MarketInfo tab is selected and the screen is shown.
             */
            override fun visit(event: QuoteListItem): Boolean {
                val analysisScreen = GlbAnalysisFragment()
                val instrument = event.quote.instrument
                app.repositories
                    .get(InstrumentRepository::class.java)
                    .onAnalysisInstrumentSelected(instrument)

                helper.linkOwner(analysisScreen, instrument.symbol)

                app.repositories
                    .get(BottomTabsViewModel::class.java)
                    .setSelectedTab("MarketInfo", false)
                this@GlbSideNavigationActivity.setScreen(analysisScreen)
                return true
            }

            override fun visit(event: PlainQuoteItem): Boolean {
                this@GlbSideNavigationActivity.setScreen(
                    WatchlistEditFragment()
                )
                return true
            }

            /**
             * Overrides process rather than visit, but like the visit overrides it shows a screen
             * and returns true.
             */
            override fun process(event: OpenCustomWatchlistEvent): Boolean {
                this@GlbSideNavigationActivity.setScreen(
                    CustomWatchlistFragment()
                )
                return true
            }

            /**
             * Each of the five tagged-source events maps to one study fragment, and each goes
             * through showStudy so it is tied to the analysis symbol.
             */
            override fun visit(event: TaggedSourceSelectEvent): Boolean {
                return helper.showStudy(event, StudyItemsFragment())
            }

            override fun visit(event: TaggedSourceChangeEvent): Boolean {
                return helper.showStudy(event, StudyEditFragment())
            }

            override fun visit(event: PlotColorEvent): Boolean {
                return helper.showStudy(event, StudyPlotNameFragment())
            }

            override fun visit(event: TaggedSourceToggleEvent): Boolean {
                return helper.showStudy(event, StudyDescriptionFragment())
            }

            override fun visit(event: TaggedSourceEvent): Boolean {
                return helper.showStudy(event, StudyAddFragment())
            }

            /**
             * Sets search mode 8, installs a DefaultSettingsProvider as the instrument selector
             * and registers the data holder before starting the search activity. SelectionItem
             * does the same with a different selector and intent.
             */
            override fun visit(event: SearchStartedEvent): Boolean {
                val dataHolders =
                    app
                dataHolders.searchState.setMode(8)
                val retainingApp = app
                val instrumentSearchDataHolder =
                    helper.getDataFor(InstrumentSearchDataHolder::class.java, null)
                instrumentSearchDataHolder.setInstrumentSelector(DefaultSettingsProvider())
                retainingApp.registerConfig(instrumentSearchDataHolder)
                this@GlbSideNavigationActivity.startActivity(
                    GlbSearchActivity.COMPANION.newSearchIntent(
                        this@GlbSideNavigationActivity
                    )
                )
                return true
            }

            /**
             * Filled orders open the portfolio and any other status opens orders. The status and
             * instrument are written to the account data holder before openScreen runs.
             */
            override fun visit(event: OrderInstrumentEvent): Boolean {
                helper.getDataFor(GlbAccountDataHolder::class.java, null)
                    .setOrderStatus(event.order)
                helper.getDataFor(GlbAccountDataHolder::class.java, null)
                    .putValue(event.instrument, if (event.order === OrderStatusFilter.FILLED) GlbScreen.PORTFOLIO else GlbScreen.ORDERS)
                openScreen(
                    if (event.order === OrderStatusFilter.FILLED) {
                        GlbScreen.PORTFOLIO.index
                    } else {
                        GlbScreen.ORDERS.index
                    }
                )
                return true
            }

            /**
             * Same setup as SearchStartedEvent, but the selector is a DefaultRequestFactory and
             * the intent is newOrderIntent.
             */
            override fun visit(event: SelectionItem): Boolean {
                app.searchState.setMode(8)
                val glbApp = app
                val searchDataHolder = helper.getDataFor(InstrumentSearchDataHolder::class.java, null)
                searchDataHolder.setInstrumentSelector(DefaultRequestFactory())
                glbApp.registerConfig(searchDataHolder)
                this@GlbSideNavigationActivity.startActivity(GlbSearchActivity.COMPANION.newOrderIntent(this@GlbSideNavigationActivity))
                return true
            }

            /**
             * Tradable instruments become the selected instrument and open an editor through
             * OrderCreator, whose result is returned. Untradable ones show a toast naming the
             * symbol and return true.
             */
            override fun visit(event: OrderListEntry): Boolean {
                val instrument = event.data
                return if (instrument.isTradable) {
                    val instrumentRepository = app.repositories
                        .get(InstrumentRepository::class.java)
                    instrumentRepository.onInstrumentSelected(event.data)
                    // If an editor is already on screen, it is popped first, so a second buy or
                    // sell does not stack another editor on top.
                    if (getStackManager().getScreen() is OrderEditorFragment) {
                        this@GlbSideNavigationActivity.navigateBack()
                    }
                    val editor = OrderEditorFragment()
                    OrderCreator(
                        this@GlbSideNavigationActivity,
                        app.repositories.get(OrderEditorDataHolder::class.java),
                        event.data,
                        event.isEditable
                    )
                        .createOrder(Runnable { this@GlbSideNavigationActivity.setScreen(editor) })
                } else {
                    val instrumentResolver = app.vendorFactory
                        .valueFormatter
                    val message = event.data.symbol
                    Toast.makeText(this@GlbSideNavigationActivity, this@GlbSideNavigationActivity.getString(R.string.error_is_not_tradable_instrument, message),
                        Toast.LENGTH_SHORT).show()
                    true
                }
            }

            /**
             * The symbol is set on AlertRepository before the new editor is shown.
             */
            override fun visit(event: AlertTextEvent): Boolean {
                val alertEditor = AlertEditorFragment2()
                app.repositories.get(AlertRepository::class.java).setSymbol(event.text)
                this@GlbSideNavigationActivity.setScreen(alertEditor)
                return true
            }

            override fun visit(event: MoneyTransferFieldEvent): Boolean {
                this@GlbSideNavigationActivity.setScreen(
                    MoneyTransferSearchFragment.newInstance(event.field)
                )
                return true
            }

            /**
             * The language code is saved first. recreate() then rebuilds the activity, so its
             * views are created again after the change.
             */
            override fun visit(event: LanguageSelectedEvent): Boolean {
                val languagePreference = app.cacheManagerField.appLanguage()
                languagePreference.set(event.language.code)
                this@GlbSideNavigationActivity.recreate()
                return true
            }

            /**
             * Closes the drawer before showing the full settings screen.
             */
            override fun visit(event: SettingsButtonClickEvent): Boolean {
                closeDrawer()
                this@GlbSideNavigationActivity.setScreen(
                    SettingsFragment.FACTORY.createFull()
                )
                return true
            }

            /**
             * A null setting, or one not listed below, returns false, which leaves the event
             * unhandled here.
             */
            override fun visit(event: SettingSelectedEvent): Boolean {
                val setting = event.setting ?: return false
                val screen = when (setting) {
                    SettingItem.LANGUAGE -> LanguageFragment()
                    SettingItem.USER_SETTINGS -> UserSettingsScreen()
                    SettingItem.PUSH_NOTIFICATIONS -> PushNotificationsFragment()
                    SettingItem.THEME -> ThemeSelectionFragment()
                    else -> return false
                }

                this@GlbSideNavigationActivity.setScreen(screen)
                return true
            }

            /**
             * The item's value is the news id given to openNewsDetails.
             */
            override fun visit(event: NewsTextItem): Boolean {
                openNewsDetails(event.value)
                return true
            }
        }
    }
}
