package com.fenvetro.dxmarket.client.ui.generic.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvetro.dxmarket.auth.AuthResultTO
import com.fenvetro.dxmarket.api.login.ResultListenerAdapter
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.client.core.order.filter.OrderInstrumentsFilter
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.core.presentation.document.AgreementDocumentType
import com.fenvetro.dxmarket.client.core.search.filter.AllInstrumentsFilter
import com.fenvetro.dxmarket.client.data.NewsRepository
import com.fenvetro.dxmarket.client.navigation.RouterExtensionsKt
import com.fenvetro.dxmarket.client.state.StateBits
import com.fenvetro.dxmarket.client.state.action.ActionWithResult
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.events.AccountSelectedEvent
import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoFragment
import com.fenvetro.dxmarket.client.ui.account.orders.OrdersFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.PortfolioFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.ModelPortfolioFragment
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.ModelPortfolioTableFragment
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableFragment
import com.fenvetro.dxmarket.client.ui.account.table.OpenAccountTableEvent
import com.fenvetro.dxmarket.client.ui.alert.AlertRepository
import com.fenvetro.dxmarket.client.ui.alert.AlertTypeParser
import com.fenvetro.dxmarket.client.ui.alert.editor.AlertEditorFragment
import com.fenvetro.dxmarket.client.ui.alert.events.CreateAlertEvent
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListDataHolder
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListFragment
import com.fenvetro.dxmarket.client.ui.analysis.AnalysisFragment
import com.fenvetro.dxmarket.client.ui.auth.PreviewAuthRequiredEvent
import com.fenvetro.dxmarket.client.ui.auth.events.OpenAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.events.ShowLoginEvent
import com.fenvetro.dxmarket.client.ui.common.CommonUiHelper
import com.fenvetro.dxmarket.client.ui.contactus.ContactUsFragment
import com.fenvetro.dxmarket.client.ui.document.OpenDocumentEvent
import com.fenvetro.dxmarket.client.ui.document.agreement.AgreementFragment
import com.fenvetro.dxmarket.client.ui.document.agreement.ShowAgreementEvent
import com.fenvetro.dxmarket.client.ui.drawer.toggle.DrawerToggle
import com.fenvetro.dxmarket.client.ui.feed.markets.MarketsFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.GlbWatchlistDataHolder
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistRepository
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType
import com.fenvetro.dxmarket.client.ui.column.setup.ColumnsSetupFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.custom.CustomWatchlistFragment
import com.fenvetro.dxmarket.client.ui.feed.watchlist.edit.WatchlistEditFragment
import com.fenvetro.dxmarket.client.ui.generic.ActionBarHelper
import com.fenvetro.dxmarket.client.arch.ScreenFragment
import com.fenvetro.dxmarket.client.ui.generic.activity.helper.SideNavigationActivityHelper
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingUiEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.OpenScreenEvent
import com.fenvetro.dxmarket.client.ui.generic.event.OpenWatchlistEvent
import com.fenvetro.dxmarket.client.ui.generic.event.PopScreenEvent
import com.fenvetro.dxmarket.client.ui.generic.event.ShowMessageEvent
import com.fenvetro.dxmarket.client.ui.generic.event.UiEvent
import com.fenvetro.dxmarket.client.ui.generic.event.UiEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.link.LinkEvent
import com.fenvetro.dxmarket.client.ui.generic.handler.DeepLinkHandler
import com.fenvetro.dxmarket.client.ui.generic.navigation.AuthRequiredNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentedNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.InstrumentNavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationGroupItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.ScrollToNavigationItemEvent
import com.fenvetro.dxmarket.client.ui.generic.navigation.adapter.NavigationAdapter
import com.fenvetro.dxmarket.client.ui.generic.navigation.adapter.event.NavigationItemClickEvent
import com.fenvetro.dxmarket.client.ui.generic.navigation.navigator.Navigator
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentCategory
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.launcher.OrderEditorLauncher
import com.fenvetro.dxmarket.client.ui.market.depth.DepthClickEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.CashTransferFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.OpenTransferSearchEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.CollateralTransferFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.history.TransfersHistoryFragment
import com.fenvetro.dxmarket.client.ui.moneytransfers.search.TransferSearchFragment
import com.fenvetro.dxmarket.client.ui.news.NewsFragment
import com.fenvetro.dxmarket.client.ui.news.NewsItemClickEvent
import com.fenvetro.dxmarket.client.ui.news.details.GlbNewsDetailsActivity
import com.fenvetro.dxmarket.client.ui.order.OpenOrderEditorEvent
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository
import com.fenvetro.dxmarket.client.ui.order.OrderStatus
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorPresetModel
import com.fenvetro.dxmarket.client.ui.order.editor.events.SelectOrderInstrumentEvent
import com.fenvetro.dxmarket.client.ui.order.editor.events.SelectOrderInstrumentForResultEvent
import com.fenvetro.dxmarket.client.ui.order.editor.preset.OrderPresetFactory
import com.fenvetro.dxmarket.client.ui.order.events.ModifyOrderEvent
import com.fenvetro.dxmarket.client.ui.order.events.OrderDetailsEvent
import com.fenvetro.dxmarket.client.ui.order.events.OrderStatusEvent
import com.fenvetro.dxmarket.client.ui.order.launcher.ModifyOrderLauncher
import com.fenvetro.dxmarket.client.ui.order.launcher.OrderDetailsLauncher
import com.fenvetro.dxmarket.client.ui.quote.OpenQuoteEvent
import com.fenvetro.dxmarket.client.ui.quote.events.EditWatchlistEvent
import com.fenvetro.dxmarket.client.ui.quote.events.SearchToWatchlistEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.OpenStudiesEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.OpenStudyColorsEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.OpenStudyLinesEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.OpenStudyParametersEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.OpenStudySettingsEvent
import com.fenvetro.dxmarket.client.ui.quote.study.events.StudyEvent
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudiesFragment
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudyColorsFragment
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudyFragment
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudyLinesFragment
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudyParametersFragment
import com.fenvetro.dxmarket.client.ui.quote.study.screens.StudySettingsFragment
import com.fenvetro.dxmarket.client.ui.radio.navigation.BroadcastNavigation
import com.fenvetro.dxmarket.client.ui.radio.platform.RadioFragment
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationsFragment
import com.fenvetro.dxmarket.client.ui.search.GlbSearchActivity
import com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder
import com.fenvetro.dxmarket.client.ui.search.events.OpenSearchEvent
import com.fenvetro.dxmarket.client.ui.settings.OpenSettingsEvent
import com.fenvetro.dxmarket.client.ui.settings.SettingsFragment
import com.fenvetro.dxmarket.client.ui.settings.SettingsItem
import com.fenvetro.dxmarket.client.ui.settings.SettingsItemClickEvent
import com.fenvetro.dxmarket.client.ui.settings.language.ChangeLanguageEvent
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageFragment
import com.fenvetro.dxmarket.client.ui.settings.push.PushNotificationsSettingsFragment
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeFragment
import com.fenvetro.dxmarket.client.ui.settings.user.UserSettingsFragment
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.dxmarket.client.ui.video.catalog.list.VideoListFragment
import com.fenvetro.dxmarket.client.ui.watchlist.events.OpenCustomWatchlistEvent
import com.fenvetro.dxmarket.client.ui.web.WebFragment
import com.fenvetro.dxmarket.client.util.QuotesDataHolder
import com.fenvetro.dxmarket.client.util.extensions.isToday
import com.fenvetro.dxmarket.client.util.extensions.showSnackbar
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

import java.util.Calendar
import java.util.EnumMap

class GlbSideNavigationActivity : SmartphoneSideNavigationActivity() {

    private lateinit var adapter: NavigationAdapter
    private lateinit var navigationLayoutManager: LinearLayoutManager
    private lateinit var gedikLogo: ImageView
    private var authDialog: AlertDialog? = null
    private val screenItems = EnumMap<GlbScreen, NavigationItem<Navigator>>(
        GlbScreen::class.java
    )
    private val handler = Handler()
    /**
     * Lazy, so IntroductionVideoHelper is built on first use in onStart and not while the activity
     * is being constructed.
     */
    private val navigationHolder by lazy { IntroductionVideoHelper(app) }

    /**
     * The map must be filled here, before the item lists below are built. Kotlin runs property
     * initializers and init blocks in declaration order, so moving this block under transferItems,
     * helpItems, loggedInItems or guestItems would fill those lists with nulls from empty map
     * lookups.
     */
    init {
        screenItems[GlbScreen.NEWS] = AuthRequiredNavigationItem(
            R.attr.global_menu_news_icon,
            R.string.menu_news,
            NewsFragment::class.java
        ) {
            onEvent(PreviewAuthRequiredEvent(this, R.string.preview_mode_auth_required_dialog_news_message))
        }
        screenItems[GlbScreen.MARKETS] = FragmentedNavigationItem(
            R.attr.global_menu_markets_icon,
            R.string.menu_markets,
            MarketsFragment::class.java
        )
        screenItems[GlbScreen.DEPTH] = InstrumentNavigationItem(
            R.attr.global_menu_depth_icon,
            R.string.menu_depth,
            AnalysisFragment::class.java
        )
        // The activity is closed before the editor event is sent. The editor opens on the
        // repository's tradable instrument, with true for the buy flag.
        screenItems[GlbScreen.ORDER_EDITOR] =
            NavigationItem(
                R.attr.global_menu_orders_icon,
                R.string.menu_buy_sell,
                Runnable {
                    closeActivity()
                    onEvent(OpenOrderEditorEvent(this, app.repositories.get(InstrumentRepository::class.java).getTradableInstrument(), true))
                }
            )
        screenItems[GlbScreen.ACCOUNT_INFO] = FragmentedNavigationItem(
            R.attr.global_menu_portfolio_icon,
            R.string.menu_account,
            AccountInfoFragment::class.java
        )
        screenItems[GlbScreen.ALERTS] = AuthRequiredNavigationItem(
            R.attr.global_menu_alarms_icon,
            R.string.menu_alerts,
            AlertsListFragment::class.java
        ) {
            onEvent(PreviewAuthRequiredEvent(this, R.string.alerts_preview_mode_auth_required))
        }
        screenItems[GlbScreen.CONTACT_US] = FragmentedNavigationItem(
            R.attr.global_menu_contact_us_icon,
            R.string.menu_contact_us,
            ContactUsFragment::class.java
        )
        screenItems[GlbScreen.RECOMMENDATIONS] = AuthRequiredNavigationItem(
            R.attr.global_menu_recommendations_icon,
            R.string.menu_recommendations,
            RecommendationsFragment::class.java
        ) {
            onEvent(PreviewAuthRequiredEvent(this, R.string.recommendations_preview_mode_auth_required))
        }
        screenItems[GlbScreen.VIDEO] = FragmentedNavigationItem(
            R.attr.global_menu_video_icon,
            R.string.menu_video,
            VideoListFragment::class.java
        )
        screenItems[GlbScreen.RADIO] = FragmentedNavigationItem(
            R.attr.global_menu_radio_icon,
            R.string.menu_radio,
            RadioFragment::class.java
        )
        screenItems[GlbScreen.ORDERS] = FragmentedNavigationItem(
            R.attr.global_menu_orders_icon,
            R.string.menu_orders,
            OrdersFragment::class.java
        )
        screenItems[GlbScreen.PORTFOLIO] = FragmentedNavigationItem(
            R.attr.global_menu_portfolio_icon,
            R.string.menu_portfolio,
            PortfolioFragment::class.java
        )
        screenItems[GlbScreen.TRANSFERS_CASH] = FragmentedNavigationItem(
            R.drawable.transparent,
            R.string.menu_cash,
            CashTransferFragment::class.java
        )
        screenItems[GlbScreen.TRANSFERS_COLLATERAL] = FragmentedNavigationItem(
            R.drawable.transparent,
            R.string.menu_collateral,
            CollateralTransferFragment::class.java
        )
        screenItems[GlbScreen.TRANSFERS_HISTORY] = FragmentedNavigationItem(
            R.drawable.transparent,
            R.string.ab_money_transfers_history,
            TransfersHistoryFragment::class.java
        )
        screenItems[GlbScreen.ABOUT_US] = NavigationItem(
            R.drawable.transparent,
            R.string.nav_about_us,
            Runnable { openWebPage(".about_us_url", R.string.nav_about_us) }
        )
        screenItems[GlbScreen.DISCLAIMER] = NavigationItem(
            R.drawable.transparent,
            R.string.nav_disclaimer,
            Runnable { openWebPage(".about_gedik_url", R.string.nav_disclaimer) }
        )
        screenItems[GlbScreen.INDIVIDUAL_PROTECTION_LAW] = NavigationItem(
            R.drawable.transparent,
            R.string.nav_protection_law,
            Runnable { openWebPage(".protection_law_url", R.string.nav_protection_law) }
        )
        screenItems[GlbScreen.MODEL_PORTFOLIO] = FragmentedNavigationItem(
            R.attr.global_menu_model_portfolio_icon,
            R.string.menu_model_portfolio,
            ModelPortfolioFragment::class.java
        )
    }

    private val uiHelper = CommonUiHelper(this)
    /**
     * Each lookup is nullable and only finds an entry because the init block above has already
     * run. The list order is the order shown inside the transfers group.
     */
    private val transferItems =
        listOf(
            screenItems[GlbScreen.TRANSFERS_COLLATERAL],
            screenItems[GlbScreen.TRANSFERS_CASH],
            screenItems[GlbScreen.TRANSFERS_HISTORY],
        )
    private val helpItems =
        listOf(
            screenItems[GlbScreen.CONTACT_US],
            screenItems[GlbScreen.ABOUT_US],
            screenItems[GlbScreen.DISCLAIMER],
            screenItems[GlbScreen.INDIVIDUAL_PROTECTION_LAW],
        )
    /**
     * The order of this list is the order of the drawer for an authorized user. The groups hold
     * the shared transferItems and helpItems lists.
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
            NavigationGroupItem(
                R.attr.global_menu_money_transfers_icon,
                R.string.menu_transfers,
                transferItems
            ),
            NavigationGroupItem(
                R.attr.global_menu_help_icon,
                R.string.menu_help,
                helpItems
            )
        )
    /**
     * Guests get a shorter menu with no portfolio, orders, order editor, account, transfers or
     * model portfolio entries. This list builds its own help group instance instead of reusing the
     * one in loggedInItems.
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
            NavigationGroupItem(
                R.attr.global_menu_help_icon,
                R.string.menu_help,
                helpItems
            )
        )

    /**
     * The drawer unlock is posted to the handler, so it runs after this call and the code in the
     * same message have finished, not right away.
     */
    private fun handleIntent(intent: Intent) {
        handler.post {
            setDrawerLocked(false)
        }
        // The logo view is assigned here because ShowMessageEvent uses it as the snackbar anchor.
        // It must be set before any such event is processed, or the lateinit access throws.
        gedikLogo = findViewById<ImageView>(R.id.toolbar_logo)
        // Any failure while handling launch extras is logged and swallowed, so a malformed
        // notification intent cannot stop the activity from starting.
        try {
            handleLaunchIntent(intent)
        } catch (e: Throwable) {
            Log.e("DXM-UI", "Invalid push notification $intent")
        }
    }

    private fun openNewsDetails(newsId: String) {
        app.screenTracker.track(ScreenNames.newsDetail)
        app.repositories.get(NewsRepository::class.java)
            .setSelectedItemId(newsId)
        startActivityForResult(Intent(this, GlbNewsDetailsActivity::class.java), 1002)
    }

    private fun setDrawerLocked(locked: Boolean) {
        drawerLayout.setDrawerLockMode(if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Only one preview dialog exists at a time. While it is showing, later calls are ignored, even
     * if they carry a different message.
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
                            onEvent(OpenAuthEvent(this, ".auth_root_screen_sign_up"))
                        }
                    }
                )
                .setNegativeButton(
                    R.string.preview_mode_auth_required_dialog_cancel
                ) { _, _ -> authDialog?.dismiss() }
                .create()
            // Clearing the field on dismiss lets the next call build a new dialog with its own
            // message.
            authDialog?.setOnDismissListener { authDialog = null }
            authDialog?.show()
        }
    }

    // Opens the screen requested by a push notification.
    private fun handleLaunchIntent(intent: Intent) {
        // Only the categories "alerts", "trades", "news" and "broadcast" are acted on. A missing
        // or unknown category returns without changing screens.
        val launchingFrom = intent.getStringExtra("category")
        val item: FragmentedNavigationItem?
        if ("alerts" == launchingFrom) {
            val alertType = AlertTypeParser.parse(intent.getStringExtra("alerts.type"))
            // The data holder state is set before switchNavigation, so the screen that opens reads
            // the alert type taken from the intent.
            val dataHolder = (activityHelper as SideNavigationActivityHelper<*>)
                .getDataHolder(AlertsListDataHolder::class.java, null)
            dataHolder.setAlertType(alertType)
            item = screenItems[GlbScreen.ALERTS] as FragmentedNavigationItem
        } else if ("trades" == launchingFrom) {
            val instrumentType = intent.getStringExtra("trades.instrument_type")
            // Only FUTURES, mapped to DERIVATIVES, and STOCK are handled. Any other instrument
            // type returns without navigating.
            if ("FUTURES" == instrumentType) {
                val dataHolder = (activityHelper as SideNavigationActivityHelper<*>)
                    .getDataHolder(GlbAccountDataHolder::class.java, null)
                dataHolder.setCategory(InstrumentCategory.DERIVATIVES, GlbScreen.PORTFOLIO)
                item = screenItems[GlbScreen.PORTFOLIO] as FragmentedNavigationItem
            } else if ("STOCK" == instrumentType) {
                val dataHolder = (activityHelper as SideNavigationActivityHelper<*>)
                    .getDataHolder(GlbAccountDataHolder::class.java, null)
                dataHolder.setCategory(InstrumentCategory.STOCK, GlbScreen.PORTFOLIO)
                item = screenItems[GlbScreen.PORTFOLIO] as FragmentedNavigationItem?
            } else {
                return
            }
        } else if ("news" == launchingFrom) {
            val id = intent.getStringExtra("news.id")
            // A news push with no id does nothing. News is opened as a separate activity, not
            // through switchNavigation.
            if (id != null) {
                openNewsDetails(id)
            }
            return
        } else if ("broadcast" == launchingFrom) {
            // A missing "id" defaults to -1, which the check below rejects.
            val broadcastId = intent.getIntExtra("id", -1)
            val genre = intent.getStringExtra("title")
            val url = intent.getStringExtra("streamUrl")
            if (broadcastId < 0) {
                Log.e("DXM-DATA", "Attempt to open details for incorrect broadcast!")
                return
            }
            // The pushed broadcast is stored only when both title and stream URL are present.
            // Navigation to the broadcast still happens without them.
            if (genre != null && url != null) {
                app.repositories.get(BroadcastsRepository::class.java)
                    .setBroadcastFromPush(broadcastId, genre, url)
            }
            BroadcastNavigation.openBroadcast(app.router, broadcastId)

            return
        } else {
            return
        }

        switchNavigation(item)
    }

    /**
     * Preview mode starts on MARKETS because NEWS is auth-required, and openItem would show the
     * dialog in its place instead of a screen.
     */
    override fun createInitialNavigation(): FragmentedNavigationItem {
        val infoManager = app.loginManager
        return if (infoManager.isPreviewMode()) {
            screenItems[GlbScreen.MARKETS] as FragmentedNavigationItem
        } else {
            screenItems[GlbScreen.NEWS] as FragmentedNavigationItem
        }
    }

    /**
     * This reacts only to transitions, not to repeated states. A connection state change to 16
     * shows the login event.
     */
    override fun onStateChanged(oldState: Int, newState: Int) {
        val oldConnectionState = StateBits.connectionState(oldState)
        val newConnectionState = StateBits.connectionState(newState)
        val oldUserState = StateBits.userState(oldState)
        val newUserState = StateBits.userState(newState)

        if (oldConnectionState != newConnectionState) {
            when (newConnectionState) {
                16 -> onEvent(ShowLoginEvent(this))
                else -> { /*no-op*/ }
            }
        }

        // A change of user state to 2 launches login only while this activity is visible and not
        // in preview mode.
        if (oldUserState != newUserState && app.isActivityVisible(this)) {
            when (newUserState) {
                2 -> {
                    val infoManager = app.loginManager
                    if (!infoManager.isPreviewMode()) {
                        app.vendorFactory.loginLauncher.launch(this)
                    }
                }
            }
        }
    }

    override fun createDrawerToggle(mDrawerLayout: DrawerLayout, mToggle: DrawerToggle) {
        mDrawerLayout.setDrawerListener(mToggle)
    }

    override fun onSetupActionResult(actionWithResult: ActionWithResult) {
        super.onSetupActionResult(actionWithResult)
        actionWithResult.setResultListener(ActionResultListener())
    }

    /**
     * In preview mode, an auth-required item runs its preview action, which shows the registration
     * dialog, and returns before super.openItem. The screen is not opened.
     */
    override fun openItem(item: FragmentedNavigationItem?) {
        if (item is InstrumentNavigationItem) {
            (activityHelper as SideNavigationActivityHelper<*>).setupInstrumentItem(item)
        } else if (item is AuthRequiredNavigationItem) {
            val infoManager = app.loginManager
            if (infoManager.isPreviewMode()) {
                item.getPreviewAction().run()
                return
            }
        }

        super.openItem(item)
    }

    /**
     * An item with no action is a no-op.
     */
    override fun onSelectAction(item: NavigationItem<*>) {
        val action = item.getAction()
        action?.run()
    }

    /**
     * The helper's processor gets the event first. super.onEvent runs only when the helper's
     * processor returns false.
     */
    override fun onEvent(event: UiEvent): Boolean =
        event.dispatch((activityHelper as SideNavigationActivityHelper<*>).getProcessor()) || super.onEvent(event)

    override fun getApp(): GlbApplication = super.getApp() as GlbApplication

    /**
     * Watchlist subscriptions are cleared on every call, even when item is null or the call is
     * deferred. A deferred call clears them again when it runs.
     */
    override fun switchNavigation(item: FragmentedNavigationItem?) {
        app.repositories
            .get(WatchlistRepository::class.java).clearSubscriptions()
        if (item == null) {
            return
        }
        // If the activity is busy, the same switch is queued and this call stops. The queued
        // runnable repeats the whole method, including the checks above.
        if (deferIfBusy(Runnable { switchNavigation(item) })) {
            return
        }
        // Selecting the current root again does not rebuild it. It only pops back to the root
        // screen.
        if (mCurrentRoot !== item) {
            if (item.isRoot()) {
                // Popping from the first back stack entry inclusive empties the whole fragment
                // back stack before the new root is shown. Without this, screens from the old root
                // would stay under the new one.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    val backStackEntryAt = supportFragmentManager.getBackStackEntryAt(0)
                    supportFragmentManager.popBackStackImmediate(backStackEntryAt.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // The selected flag moves from the old root to the new one, so exactly one root
                // stays marked as selected.
                mCurrentRoot.setSelected(false)
                mCurrentRoot = item
                mCurrentRoot.setSelected(true)
                getScreenStack().showRoot()
            } else {
                // A non-root item is pushed on top of the current root, and the current root is
                // left unchanged.
                getScreenStack().push(
                    (activityHelper as SideNavigationActivityHelper<*>).prepareFragment(item.newDefaultFragment())
                )
            }
        } else {
            getScreenStack().popToRoot()
        }
        // Reached on every path except a null item or a deferred call.
        closeActivity()
    }

    /**
     * The adapter must be attached before handleIntent, because launch handling can switch
     * navigation.
     */
    override fun onCreateContent() {
        val navigationList = findViewById<RecyclerView>(R.id.navigation_list)
        navigationLayoutManager = LinearLayoutManager(this)
        navigationList.layoutManager = navigationLayoutManager
        navigationList.setHasFixedSize(true)
        // This assumes the RecyclerView still has its item animator, which is a default animator
        // unless one is replaced. Add and remove animations take 100 ms.
        navigationList.itemAnimator!!.addDuration = 100
        navigationList.itemAnimator!!.removeDuration = 100
        adapter = NavigationAdapter(
            this,
            this
        )
        navigationList.adapter = adapter

        uiHelper.performerHolder.set(this)
        uiHelper.onCreate()

        toolbar.setContentInsetsAbsolute(0, 0)
        handleIntent(intent)

        // This listener registration is paired with the removal in onDestroyContent.
        app.loginManager
            .addListener(this)
    }

    override fun onDestroyContent() {
        uiHelper.performerHolder.clear()
        uiHelper.onDestroy()

        app.loginManager
            .removeListener(this)
    }

    override fun createToggle(): DrawerToggle =
        DrawerToggle(this, drawerLayout)

    override fun createActionBarHelper(): ActionBarHelper =
        object : ActionBarHelper(this) {
            override fun createDefaultFragment(): ScreenFragment =
                mCurrentRoot.newDefaultFragment()

            // The fragment back stack is emptied one entry at a time before the base restore runs,
            // so restored state starts from an empty stack.
            override fun onRestoreState(extras: Bundle?) {
                while (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStackImmediate()
                }
                super.onRestoreState(extras)
            }
        }

    override fun createActivityHelper(): SideNavigationActivityHelper<GlbSideNavigationActivity> =
        ProcessorActivityHelper(this)

    override fun getLayoutResId(): Int =
        R.layout.global_activity_side_navigation

    /**
     * Result code 107 goes to the router whatever the request code is. Every other result goes to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 107) {
            RouterExtensionsKt.handleActivityClosed(app.router, resultCode, this)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // After a restart, navigation goes back to the initial root before the new intent is
        // handled.
        val infoManager = app.loginManager
        if (infoManager.isRestarted()) {
            switchNavigation(initialRoot)
        }
        // setIntent comes first so that later getIntent calls see this intent and not the
        // launching one.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Screen tracking runs only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        app.screenTracker.stop()
    }

    override fun onResume() {
        super.onResume()
        val infoManager = app.loginManager
        if (!infoManager.isPreviewMode()) {
            val state = app.state
            if (state.connectionState == 16) {
                onEvent(ShowLoginEvent(this))
            }
        }
        app.screenTracker.start()
        val infoManager1 = app.loginManager
        // The push settings screen is shown at most once. The flag is saved right after the screen
        // is shown.
        if (!infoManager1.isPreviewMode()
            && !app.appPreferences.pushSettingsShownPreference.get()
        ) {
            setScreen(PushNotificationsSettingsFragment())
            app.appPreferences.pushSettingsShownPreference.set(true)
        }
        // A pending agreement is shown at most once per day. The show time is stored when the
        // screen is shown, not when the user accepts.
        if (app.loginInfo.pendingAgreement != null) {
            val lastShown = Calendar.getInstance()
            lastShown.timeInMillis = app.appPreferences.agreementShownPreference.get()
            if (!isToday(lastShown)) {
                val disclaimer = app.loginInfo.pendingAgreement
                val disclaimerText = disclaimer.text
                val disclaimerScreenType = AgreementDocumentType
                setScreen(
                    AgreementFragment.newInstance(
                        ShowAgreementEvent(
                            this, disclaimerText, "", 0, disclaimerScreenType, true
                        )
                    )
                )
                app.appPreferences.agreementShownPreference.set(System.currentTimeMillis())
            }
        }
    }

    /**
     * Transfer and help groups start collapsed on every start. Only the groups in loggedInItems
     * are reset here.
     */
    override fun onStart() {
        super.onStart()
        uiHelper.onStart()
        loggedInItems.forEach {
            if (it is NavigationGroupItem)
                it.setExpanded(false)
        }
        val infoManager = app.loginManager
        // The item set is picked again on every start, so a login or logout shows up the next time
        // the activity starts.
        val items = if (infoManager.isAuthorized()) loggedInItems else guestItems
        adapter.setItems(items)
        navigationHolder.attach(this, this)
    }

    override fun onStop() {
        super.onStop()
        uiHelper.onStop()
    }

    /**
     * This listener only forwards to the adapter's default onResult.
     */
    class ActionResultListener : ResultListenerAdapter() {

        override fun onResult(result: AuthResultTO?) {
            super.onResult(result)
        }
    }

    /**
     * This helper replaces the base processor with NavigationEventHandler. Events that the handler
     * does not override fall through to the base processor.
     */
    inner class ProcessorActivityHelper(activity: GlbSideNavigationActivity) :
        SideNavigationActivityHelper<GlbSideNavigationActivity>(
            activity
        ) {
        private val processor =
            NavigationEventHandler(this, super.getProcessor())

        override fun getProcessor(): UiEventProcessor =
            processor

        /**
         * Every study screen is bound to the current analysis instrument's symbol, not to anything
         * in the event. It always reports the event as handled.
         */
        override fun openStudy(
            event: StudyEvent,
            fragment: StudyFragment
        ): Boolean {
            val glbApp = app
            val analysisInstrument =
                glbApp.repositories.get(InstrumentRepository::class.java)
                    .getAnalysisInstrument()
            attachSymbol(fragment, analysisInstrument.symbol)
            mActivity.setScreen(fragment)
            return true
        }

        inner class NavigationEventHandler(
            private val helper: ProcessorActivityHelper,
            processor: UiEventProcessor
        ) : DelegatingUiEventProcessor(processor) {

            private val frameworkHelper: DeepLinkHandler

            /**
             * The handshake response is read through a lambda, so its current value is used each
             * time a link is handled.
             */
            init {
                frameworkHelper = DeepLinkHandler(
                    helper.mActivity,
                    helper.mActivity::getSupportFragmentManager,
                    { helper.getDataHolder(LoginManager::class.java, this).handshakeResponse }
                )
            }

            /**
             * This factory ignores the requested order type. The preset uses the clicked depth
             * price, formatted by the app's value formatter, and the buy or sell side of the
             * event.
             */
            inner class OrderEditorModelFactory(
                private val owner: NavigationEventHandler,
                private val event: DepthClickEvent
            ) : OrderPresetFactory {

                override fun create(orderType: OrderEntryTypeEnum?): OrderEditorPresetModel {
                    val glbApp = owner.helper.app

                    return OrderEditorPresetModel(
                        glbApp.vendorFactory.valueFormatter.formatPrice(event.price), event.isBuy
                    )
                }
            }

            /**
             * The activity is closed after the base processing, and the base result is returned
             * unchanged.
             */
            override fun process(event: AccountSelectedEvent?): Boolean {
                val result = super.process(event)
                closeActivity()
                return result
            }

            override fun process(event: ShowAgreementEvent): Boolean {
                helper.mActivity.setScreen(
                    AgreementFragment.newInstance(event)
                )
                return true
            }

            override fun process(event: OpenDocumentEvent): Boolean {
                // Any WebFragment already on the stack is popped before the new one is set, so
                // document screens do not pile up.
                closeActivity()
                helper.mActivity.onEvent(
                    PopScreenEvent(
                        WebFragment::class.java, false, true
                    )
                )
                helper.mActivity.setScreen(
                    WebFragment.newInstance(event)
                )
                return true
            }

            override fun process(event: OpenAccountTableEvent): Boolean {
                // WATCHLIST opens the columns setup and MODEL_PORTFOLIO opens its own table. Every
                // other screen opens the generic account table, which requires event.screen to be
                // a GlbScreen.
                if (event.screen === GlbScreen.WATCHLIST) {
                    helper.mActivity.setScreen(
                        ColumnsSetupFragment.newInstance()
                    )
                } else if (event.screen === GlbScreen.MODEL_PORTFOLIO) {
                    helper.mActivity.setScreen(
                        ModelPortfolioTableFragment.newInstance(
                            event.screen as GlbScreen
                        )
                    )
                }
                else {
                    helper.mActivity.setScreen(
                        AccountTableFragment.newInstance(event.screen as GlbScreen)
                    )
                }
                return true
            }

            override fun process(event: OpenWatchlistEvent): Boolean {
                // The watchlist type is stored before the fragment is created. Only a CUSTOM type
                // that is not a list view gets CustomWatchlistFragment.
                helper.getDataHolder(GlbWatchlistDataHolder::class.java, null).setWatchlistType(event.type)
                helper.mActivity.setScreen(
                    if (event.type === WatchlistType.CUSTOM && event.isListView)
                        WatchlistFragment()
                    else if (event.type === WatchlistType.CUSTOM)
                        CustomWatchlistFragment.newInstance()
                    else
                        WatchlistFragment()
                )
                return true
            }

            /**
             * If the screen id maps to no item, nothing opens, but the event still counts as
             * handled.
             */
            override fun process(event: OpenScreenEvent): Boolean {
                val item = screenItems[GlbScreen.fromId(
                    event.screenId
                )]
                if (item is InstrumentNavigationItem) {
                    helper.setupInstrumentItem(item)
                }
                item?.select(helper.mActivity)
                return true
            }

            override fun process(event: NavigationItemClickEvent): Boolean {
                event.item.select(this@GlbSideNavigationActivity)
                return true
            }

            override fun process(event: ScrollToNavigationItemEvent): Boolean {
                // An offset of 0 puts the target item at the top of the navigation list.
                navigationLayoutManager.scrollToPositionWithOffset(event.position, 0)
                return true
            }

            override fun process(event: LinkEvent): Boolean =
                frameworkHelper.handle(event)

            override fun process(event: ShowMessageEvent): Boolean {
                gedikLogo.showSnackbar(event.message)
                return true
            }

            override fun process(event: DepthClickEvent): Boolean {
                val glbApp = helper.app
                // When trading is not allowed, the click is consumed with no effect.
                if (!glbApp.loginManager.isTradingAllowed()) {
                    return true
                }
                val openOrderEditor = OrderEditorFragment()
                val orderEditorDataHolder =
                    helper.app.repositories.get(OrderEditorDataHolder::class.java)
                // A limit click sets LIMIT as the preferred order type before the launcher opens.
                // Otherwise the preference is left as it was.
                if (event.isLimit) {
                    val prefOrderType =
                        OrderEntryTypeTO()
                    prefOrderType.setType(OrderEntryTypeEnum.LIMIT)
                    orderEditorDataHolder.setPreferredOrderTypeTO(prefOrderType)
                }
                // The editor fragment is shown only if the launcher runs the runnable. The
                // launcher's result is returned as the event result.
                return OrderEditorLauncher(
                    helper.mActivity,
                    orderEditorDataHolder,
                    helper.app.repositories
                        .get(InstrumentRepository::class.java)
                        .getTradableInstrument(),
                    OrderEditorModelFactory(this@NavigationEventHandler, event)
                )
                    .open(Runnable { helper.mActivity.setScreen(openOrderEditor) })
            }

            /**
             * Search mode 8 and the all-instruments filter are set and the holders retained before
             * the search activity starts. The watchlist name goes in the intent.
             */
            override fun process(event: SearchToWatchlistEvent): Boolean {
                helper.app.searchState.setMode(8)
                val glbApp = helper.app
                val searchDataHolder = helper.getDataHolder(InstrumentSearchDataHolder::class.java, null)
                searchDataHolder.setFilter(AllInstrumentsFilter())
                glbApp.retainDataHolder(searchDataHolder)
                val quotesApp = helper.app
                val quotesHolder = helper.getDataHolder(QuotesDataHolder::class.java, null)
                quotesApp.retainDataHolder(quotesHolder)
                helper.mActivity.startActivity(
                    GlbSearchActivity.newIntent(
                        helper.mActivity, event.watchlistName
                    )
                )
                return true
            }

            override fun process(event: OpenQuoteEvent): Boolean {
                val analysisScreen = AnalysisFragment()
                val instrument = event.quote.instrument
                // The analysis instrument is updated before the symbol is attached and before the
                // "MarketInfo" tab is selected.
                helper.app.repositories
                    .get(InstrumentRepository::class.java)
                    .onAnalysisInstrumentSelected(instrument)

                helper.attachSymbol(analysisScreen, instrument.symbol)

                helper.app.repositories
                    .get(BottomTabsViewModel::class.java)
                    .setSelectedTab("MarketInfo", false)
                helper.mActivity.setScreen(analysisScreen)
                return true
            }

            override fun process(event: EditWatchlistEvent): Boolean {
                helper.mActivity.setScreen(
                    WatchlistEditFragment()
                )
                return true
            }

            override fun process(event: OpenCustomWatchlistEvent): Boolean {
                helper.mActivity.setScreen(
                    CustomWatchlistFragment()
                )
                return true
            }

            override fun process(event: OpenStudiesEvent): Boolean {
                return helper.openStudy(event, StudiesFragment())
            }

            override fun process(event: OpenStudyLinesEvent): Boolean {
                return helper.openStudy(event, StudyLinesFragment())
            }

            override fun process(event: OpenStudyColorsEvent): Boolean {
                return helper.openStudy(event, StudyColorsFragment())
            }

            override fun process(event: OpenStudyParametersEvent): Boolean {
                return helper.openStudy(event, StudyParametersFragment())
            }

            override fun process(event: OpenStudySettingsEvent): Boolean {
                return helper.openStudy(event, StudySettingsFragment())
            }

            override fun process(event: OpenSearchEvent): Boolean {
                val dataHolders =
                    helper.app
                dataHolders.searchState.setMode(8)
                val retainingApp = helper.app
                val instrumentSearchDataHolder =
                    helper.getDataHolder(InstrumentSearchDataHolder::class.java, null)
                instrumentSearchDataHolder.setFilter(AllInstrumentsFilter())
                retainingApp.retainDataHolder(instrumentSearchDataHolder)
                helper.mActivity.startActivity(
                    GlbSearchActivity.newIntent(
                        helper.mActivity
                    )
                )
                return true
            }

            override fun process(event: PreviewAuthRequiredEvent): Boolean {
                showPreviewAuthDialog(event.messageId)
                return true
            }

            override fun process(event: ModifyOrderEvent): Boolean {
                val openEditor = OrderEditorFragment()
                return ModifyOrderLauncher(
                    helper.mActivity,
                    helper.app.repositories.get(OrderEditorDataHolder::class.java),
                    event.order, event.orderType
                )
                    .open(Runnable { helper.mActivity.setScreen(openEditor) })
            }

            override fun process(event: OrderDetailsEvent): Boolean {
                val openEditor = OrderEditorFragment()
                val model = event.model
                // The order id comes from the model's context when a model is present, and from
                // event.order otherwise.
                val orderId = if (model != null) model.context.orderId else event.order.id
                val orderDetailsDataHolder =
                    helper.app.repositories.get(OrderDetailsRepository::class.java)
                orderDetailsDataHolder.setOrderId(orderId)
                val action = if (model != null)
                    OrderDetailsLauncher(
                        helper.mActivity,
                        helper.app.repositories.get(OrderEditorDataHolder::class.java), model
                    )
                else
                    OrderDetailsLauncher(
                        helper.mActivity,
                        helper.app.repositories.get(OrderEditorDataHolder::class.java), event.order
                    )

                return action
                    .open(Runnable { helper.mActivity.setScreen(openEditor) })
            }

            override fun process(event: OrderStatusEvent): Boolean {
                // Status and category are stored before the screen opens. FILLED orders open
                // PORTFOLIO, and every other status opens ORDERS.
                helper.getDataHolder(GlbAccountDataHolder::class.java, null)
                    .setOrderStatus(event.status)
                helper.getDataHolder(GlbAccountDataHolder::class.java, null)
                    .setCategory(event.category, GlbScreen.ORDERS)
                process(
                    if (event.status === OrderStatus.FILLED) {
                        OpenScreenEvent(this@GlbSideNavigationActivity, GlbScreen.PORTFOLIO.id)
                    } else {
                        OpenScreenEvent(this@GlbSideNavigationActivity, GlbScreen.ORDERS.id)
                    }
                )
                return true
            }

            override fun process(event: SelectOrderInstrumentEvent): Boolean {
                helper.app.searchState.setMode(8)
                val glbApp = helper.app
                val searchDataHolder = helper.getDataHolder(InstrumentSearchDataHolder::class.java, null)
                searchDataHolder.setFilter(event.filter)
                glbApp.retainDataHolder(searchDataHolder)
                helper.mActivity.startActivity(GlbSearchActivity.newOrderIntent(helper.mActivity))
                return true
            }

            /**
             * This uses the order-instruments filter and request code 1002. News details use the
             * same code.
             */
            override fun process(event: SelectOrderInstrumentForResultEvent): Boolean {
                helper.app.searchState.setMode(8)
                val glbApp = helper.app
                val searchDataHolder = helper.getDataHolder(InstrumentSearchDataHolder::class.java, null)
                searchDataHolder.setFilter(OrderInstrumentsFilter())
                glbApp.retainDataHolder(searchDataHolder)
                helper.mActivity.startActivityForResult(GlbSearchActivity.newOrderResultIntent(helper.mActivity), 1002)
                return true
            }

            override fun process(event: OpenOrderEditorEvent): Boolean {
                val instrument = event.instrument
                // A non-tradable instrument gets a toast naming it, and the event is still
                // consumed.
                return if (instrument.isTradable) {
                    val instrumentRepository = helper.app.repositories
                        .get(InstrumentRepository::class.java)
                    instrumentRepository.onInstrumentSelected(event.instrument)
                    // An order editor already on top is popped first, so editors never stack
                    // directly on each other.
                    if (getScreenStack().getTopFragment() is OrderEditorFragment) {
                        helper.mActivity.popScreen()
                    }
                    val editor = OrderEditorFragment()
                    OrderEditorLauncher(
                        helper.mActivity,
                        helper.app.repositories.get(OrderEditorDataHolder::class.java),
                        event.instrument,
                        event.isBuy
                    )
                        .open(Runnable { helper.mActivity.setScreen(editor) })
                } else {
                    val instrumentResolver = helper.app.vendorFactory
                        .valueFormatter
                    val message = instrumentResolver.formatInstrument(event.instrument)
                    Toast.makeText(helper.mActivity, helper.mActivity.getString(R.string.error_is_not_tradable_instrument, message),
                        Toast.LENGTH_SHORT).show()
                    true
                }
            }

            override fun process(event: CreateAlertEvent): Boolean {
                val alertEditor = AlertEditorFragment()
                helper.app.repositories.get(AlertRepository::class.java).setSymbol(event.symbol)
                helper.mActivity.setScreen(alertEditor)
                return true
            }

            override fun process(event: OpenTransferSearchEvent): Boolean {
                helper.mActivity.setScreen(
                    TransferSearchFragment.newInstance(event.mode)
                )
                return true
            }

            override fun process(event: ChangeLanguageEvent): Boolean {
                val languagePreference = helper.app.settings.languagePreference
                // The language code is saved before recreate, so the recreated activity is built
                // with it.
                languagePreference.set(event.language.code)
                this@GlbSideNavigationActivity.recreate()
                return true
            }

            override fun process(event: OpenSettingsEvent): Boolean {
                closeActivity()
                this@GlbSideNavigationActivity.setScreen(
                    SettingsFragment.newInstance()
                )
                return true
            }

            override fun process(event: SettingsItemClickEvent): Boolean {
                // A null or unmapped settings item returns false and leaves the event unhandled.
                val setting = event.item ?: return false
                val screen = when (setting) {
                    SettingsItem.LANGUAGE -> LanguageFragment()
                    SettingsItem.USER_SETTINGS -> UserSettingsFragment()
                    SettingsItem.PUSH_NOTIFICATIONS -> PushNotificationsSettingsFragment()
                    SettingsItem.THEME -> ThemeFragment()
                    else -> return false
                }

                helper.mActivity.setScreen(screen)
                return true
            }

            override fun process(event: NewsItemClickEvent): Boolean {
                openNewsDetails(event.itemClicked)
                return true
            }
        }
    }
}
