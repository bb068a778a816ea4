/*
 * Provides the Android application object, which narrows the base application's analytics, config,
 * preferences and session objects to concrete subtypes. It also supplies a nested config of
 * vendor-specific factories. Several overrides delegate to a typed helper that calls super and
 * casts the result, so callers get a specific type while the base class still creates the objects
 * through the create hooks. onCreate starts tracking, reports a login when the state calls for it,
 * and registers three factories on the shared FactoryRegistry. WhiteLabelConfig builds the push,
 * feed, formatter, order editor, analytics and server-list objects, reading its labels from string
 * resources and its device id from the app preferences.
 */
package com.fenvetro.dxmobile.global

import android.content.Context
import android.content.Intent
import android.view.View
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.common.PlatformType
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.analytics.AdjustAnalytics
import com.fenvetro.dxmarket.client.analytics.AnalyticsConfig
import com.fenvetro.dxmarket.client.analytics.DefaultAnalyticsConfig
import com.fenvetro.dxmarket.client.analytics.FirebaseAnalyticsTracker
import com.fenvetro.dxmarket.client.analytics.ScreenAnalyticsReporter
import com.fenvetro.dxmarket.client.analytics.TrackingSession
import com.fenvetro.dxmarket.client.account.AccountSession
import com.fenvetro.dxmarket.client.account.AccountSource
import com.fenvetro.dxmarket.client.account.LoginAwareSession
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry
import com.fenvetro.dxmarket.client.config.BaseAppConfig
import com.fenvetro.dxmarket.client.config.ComponentProvider
import com.fenvetro.dxmarket.client.configuration.UiEventListenerFactory
import com.fenvetro.dxmarket.client.configuration.ViewModelProviderFactory
import com.fenvetro.dxmarket.client.configuration.ViewModelTabsFactory
import com.fenvetro.dxmarket.client.feed.FeedSink
import com.fenvetro.dxmarket.client.feed.FeedSubscriber
import com.fenvetro.dxmarket.client.feed.format.DefaultFeedSubscriber
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter
import com.fenvetro.dxmarket.client.format.AmountFormatter
import com.fenvetro.dxmarket.client.live.EventsSubscription
import com.fenvetro.dxmarket.client.order.DefaultOrderFactory
import com.fenvetro.dxmarket.client.order.OrderFactory
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper
import com.fenvetro.dxmarket.client.messaging.filter.FilteredListener
import com.fenvetro.dxmarket.client.transfer.TransferRequests
import com.fenvetro.dxmarket.client.transfer.params.TransferParams
import com.fenvetro.dxmarket.client.navigation.DefaultRouter
import com.fenvetro.dxmarket.client.navigation.Router
import com.fenvetro.dxmarket.client.net.address.AddressConfig
import com.fenvetro.dxmarket.client.push.fcm.GlobalNotificationDisplayer
import com.fenvetro.dxmarket.client.push.fcm.GlobalPushEventListener
import com.fenvetro.dxmarket.client.push.fcm.PushEventListener
import com.fenvetro.dxmarket.client.settings.AppPreferences
import com.fenvetro.dxmarket.client.settings.SymbolPreferences
import com.fenvetro.dxmarket.client.ui.auth.GlbLoginActivity
import com.fenvetro.dxmarket.client.ui.feed.watchlist.edit.WatchlistEditAdapter
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderTypeDescriptor
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.DefaultPreferencesProvider
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.OrderEntryPreferences
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.OrderModifyPreferences
import com.fenvetro.dxmarket.client.ui.preferences.DefaultAppSettings
import com.fenvetro.dxmarket.client.ui.preferences.DefaultPortfolioSettings
import com.fenvetro.dxmarket.client.ui.preferences.AppSettings
import com.fenvetro.dxmarket.client.ui.preferences.PortfolioSettings
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer
import com.fenvetro.dxmarket.client.ui.settings.theme.GlobalThemeStyleResolver
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeStyleResolver
import com.fenvetro.dxmarket.client.util.CollectionUtils
import com.fenvetro.dxmarket.client.util.format.ResourceSuffixFormatter
import com.fenvetro.dxmarket.client.util.format.SizeValueFormatter
import com.fenvetro.dxmarket.client.util.format.ValueFormatter

class GlbApplication : DXMarketApplication() {
    /**
     * Assigned once, in the init block at the end of the class. getRouter and getNavigator both
     * return this same instance.
     */
    private val navigator: DefaultRouter
    /**
     * Each call returns the base class's analytics object cast to ScreenAnalyticsReporter. It
     * throws if that object is null or of another type. It calls super, so it does not loop back
     * through the getAnalytics override below.
     */
    fun pauseSessionMonitor(): ScreenAnalyticsReporter {
        return super.getAnalytics() as ScreenAnalyticsReporter
    }

    /**
     * This casts the base active config and uses super, so the getActiveConfig override can
     * delegate here without recursion. It throws if the base returns null or a type other than
     * PortfolioSettings.
     */
    fun getUserPreferences(): PortfolioSettings {
        return super.getActiveConfig() as PortfolioSettings
    }

    /**
     * Casts whatever the base getPreferences returns, and throws if it is null or not AppSettings.
     * The getPreferences override below delegates here, and WhiteLabelConfig reads and writes the
     * device id through it.
     */
    fun getApplicationPreferences(): AppSettings {
        return super.getPreferences() as AppSettings
    }

    /**
     * Returns a new DefaultAnalyticsConfig on every call.
     */
    override fun createAnalyticsTracker(): AnalyticsConfig {
        return DefaultAnalyticsConfig()
    }

    /**
     * Builds per-user settings for the given user name, with this application passed as the
     * context.
     */
    override fun createConfig(user: String): SymbolPreferences {
        return DefaultPortfolioSettings(this, user)
    }

    /**
     * The base setup runs first. The user state is then reported through pauseSessionMonitor,
     * which throws if the base analytics object is not a ScreenAnalyticsReporter.
     */
    override fun initAnalytics() {
        super.initAnalytics()
        pauseSessionMonitor().trackUserState(this)
    }

    /**
     * Returns a new DefaultAppSettings bound to this application. getApplicationPreferences later
     * casts the base preferences to AppSettings.
     */
    override fun createCacheManager(): AppPreferences {
        return DefaultAppSettings(this)
    }

    /**
     * Delegates to registerCrashReporting, which calls super and casts, so this override does not
     * call itself.
     */
    override fun getSessionState(): AccountSession {
        return registerCrashReporting()
    }

    override fun getAnalytics(): TrackingSession {
        return pauseSessionMonitor()
    }

    override fun onCreate() {
        // Base setup completes before this method reads analytics, the login manager or the
        // activity stack.
        super.onCreate()
        ensureAdvertisingId()
        // The start event is sent on every process start, before the login check.
        pauseSessionMonitor().typedTracker.sendStart()
        val loginManager: LoginManager = getLoginManager()
        // trackLogin runs when the user is logged in. It also runs when the user is logged out but
        // the activity stack mode equals 32. A logged-out state with any other mode sends no login
        // event.
        if (!loginManager.isLoggedIn) {
            if (activityStack.mode == 32) {
                pauseSessionMonitor().trackLogin(this)
            }
        } else {
            pauseSessionMonitor().trackLogin(this)
        }
        // Inside with, a plain this refers to the registry, so each of the three factories
        // receives the application explicitly as this@GlbApplication.
        with(FactoryRegistry.getInstance()) {
                setViewModelFactory(ViewModelProviderFactory(this@GlbApplication))
                setDelegatesFactory(UiEventListenerFactory(this@GlbApplication))
                setViewHolderFactory(ViewModelTabsFactory(this@GlbApplication)) }
    }

    fun getRouter(): DefaultRouter {
        return navigator
    }

    /**
     * Narrows the result to the PortfolioSettings from getUserPreferences. It never returns null,
     * because that helper throws instead.
     */
    override fun getActiveConfig(): SymbolPreferences? {
        return getUserPreferences()
    }

    /**
     * Returns the router created in init. It is non-null after construction despite the nullable
     * return type.
     */
    override fun getNavigator(): Router? {
        return getRouter()
    }

    /**
     * Creates a new WhiteLabelConfig on each call. Each instance reads the two label strings from
     * resources again.
     */
    protected fun createWhiteLabelConfig(): WhiteLabelConfig {
        return WhiteLabelConfig(this)
    }

    /**
     * Holds the application so that its factories can reach the typed preferences. The live and
     * demo label strings are read from resources once, at construction. Most overrides are
     * one-line factories; the server list, formatter selection and order editor choice carry the
     * logic.
     */
    class WhiteLabelConfig(private val application: GlbApplication) : BaseAppConfig(application) {
        private val liveWlName: String = application.getString(R.string.wlname_live)
        private val demoWlName: String = application.getString(R.string.wlname_demo)

        /**
         * A new listener and a new displayer are built on every call.
         */
        override fun getPushRegistry(): PushEventListener {
            return GlobalPushEventListener(application, GlobalNotificationDisplayer())
        }

        /**
         * Reads the deviceId preference. storeToken writes the same preference, so this returns
         * whatever string storeToken last stored.
         */
        override fun getDeviceId(): String {
            return application.getApplicationPreferences().deviceId().get()
        }

        /**
         * The text provider and the events subscription both come from the passed app's transport
         * registry, not from the outer application. feedSink may be null and is handed through
         * unchanged.
         */
        override fun createFeedSubscriber(contextProxy: ContextHolder, app: DXMarketApplication,
                feedSink: FeedSink?): FeedSubscriber? {
            val textProvider: FeedFormatter = OrderTextProvider(contextProxy, app.getTransportRegistry())
            val monitor = EventsSubscription.getInstance(app.getTransportRegistry())
            return DefaultFeedSubscriber(feedSink, monitor, app.getActivityStack(), textProvider)
        }

        /**
         * Maps -1 to the down-arrow drawable and 1 to the up-arrow drawable. For example, 0 or 2
         * falls through and returns 0, which is not a valid Android resource id.
         */
        override fun getResourceColor(state: Int): Int {
            when (state) {
                -1 -> {
                    return R.drawable.global_ic_net_change_arrow_down
                }
                1 -> {
                    return R.drawable.global_ic_net_change_arrow_up
                }
            }
            return 0
        }

        /**
         * Each call builds a new reporter over two trackers. The Firebase tracker is used
         * directly. The Adjust tracker is wrapped in a FilteredListener whose params come from
         * TransferParams().buildParams(true), and it receives the outer application's
         * analyticsTracker and its AppSettings.
         */
        override fun getAnalytics(): TrackingSession {
            return ScreenAnalyticsReporter(TransferRequests(
                    CollectionUtils.collectionOf(
                            FirebaseAnalyticsTracker(application),
                            FilteredListener(
                                    AdjustAnalytics(application, application.analyticsTracker,
                                            application.getApplicationPreferences()),
                                    TransferParams().buildParams(true))
                    )
            ))
        }

        /**
         * EDIT_ORDER gets modify preferences, while CREATE and ATTACH share entry preferences;
         * both use the inherited valuesFormatter. Any other mode throws RuntimeException, so a new
         * EditorMode value needs its own branch here.
         */
        fun createOrderEditorPreferences(type: EditorMode): DefaultPreferencesProvider {
            return when (type) {
                EditorMode.EDIT_ORDER -> OrderModifyPreferences(valuesFormatter)
                EditorMode.CREATE, EditorMode.ATTACH -> OrderEntryPreferences(valuesFormatter)
                else -> throw RuntimeException("Unknown type $type. Seems you forget to add corresponding provider to the vendor factory")
            }
        }

        /**
         * The !! throws NullPointerException when application is null, so getPreferences(null)
         * fails here.
         */
        fun createLoginInfo(application: DXMarketApplication?): LoginAwareSession {
            return LoginAwareSession(application!!)
        }

        /**
         * The portfolio and model-portfolio screens get a size formatter built on the service
         * registry; every other screen id falls back to the base formatter. For example, a
         * screenId equal to GlbScreen.MODEL_PORTFOLIO.getIndex() takes the first branch.
         */
        protected override fun createValuesFormatter(application: DXMarketApplication, screenId: Int): ValueFormatter {
            return if (screenId == GlbScreen.PORTFOLIO.getIndex() || screenId == GlbScreen.MODEL_PORTFOLIO.getIndex()) {
                SizeValueFormatter(
                        AmountFormatter(ResourceSuffixFormatter(application.getServiceRegistry())),
                        SymbolNameMapper(),
                        TextBinder.NONE
                )
            } else {
                super.createValuesFormatter(application, screenId)
            }
        }

        /**
         * Passes the inherited valuesFormatter. createListHolder calls this, so the generic list
         * holder is always a WatchlistEditAdapter.
         */
        fun createWatchlistEditView(context: Context, view: View, listener: EventListener): WatchlistEditAdapter {
            return WatchlistEditAdapter(context, view, listener, valuesFormatter)
        }

        /**
         * Delegates to createOrderEditorPreferences, so unsupported modes throw from there.
         */
        override fun createOrderEditor(mode: EditorMode): OrderTypeDescriptor {
            return createOrderEditorPreferences(mode)
        }

        override fun isNetworkAvailable(): Boolean {
            return false
        }

        /**
         * Delegates to the chart factory below, which builds the renderer from chartSize alone;
         * context is not passed on.
         */
        override fun createQuoteDetailsView(context: Context, chartSize: Float): CanvasRenderer {
            return createGedikChartView(context, chartSize)
        }

        fun createGedikChartView(context: Context, chartSize: Float): CanvasRenderer {
            return CanvasRenderer(chartSize)
        }

        override fun isFirstLaunch(context: Context): Boolean {
            return false
        }

        override fun getSettingsModel(): ThemeStyleResolver {
            return GlobalThemeStyleResolver()
        }

        /**
         * servers is a LinkedHashMap, so iteration follows the order of these calls. addServer
         * registers one name with the same host for demo and live, with both TLS hosts derived
         * from liveWlName through tlsHost. Each putBalancedServers call pairs a name with one host
         * and two labels; the first seven pass demoWlName and then liveWlName.
         */
        override fun addServers(servers: LinkedHashMap<String, AddressConfig>) {
            addServer(servers,
                    "Global-Live",
                    "live.broker.example/mobile-balancer/balancer",
                    tlsHost(liveWlName),
                    "live.broker.example/mobile-balancer/balancer",
                    tlsHost(liveWlName)
            )
            putBalancedServers(
                    servers,
                    "GLBQA",
                    "qa.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "DEMO-GDK",
                    "demo.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "UAT-GDK",
                    "test1.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "UAT2-GDK",
                    "test2.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "GDKST2",
                    "staging.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "GDKDEV",
                    "dev.host.example",
                    demoWlName,
                    liveWlName
            )
            putBalancedServers(
                    servers,
                    "EMU",
                    "10.0.3.2",
                    demoWlName,
                    liveWlName
            )
            // Unlike the earlier entries, this call passes liveWlName for both label arguments.
            putBalancedServers(
                    servers,
                    "Global-UAT",
                    "test3.host.example",
                    liveWlName,
                    liveWlName
            )
        }

        /**
         * The returned adapter must be a BaseViewHolder2<Instrument> to satisfy this return type.
         */
        override fun createListHolder(context: Context, parent: View, listener: EventListener): BaseViewHolder2<Instrument> {
            return createWatchlistEditView(context, parent, listener)
        }

        /**
         * Builds an intent for the login activity rather than a URL handler. screenName is carried
         * under the extra key .auth_root_screen_key.
         */
        override fun createIntentForUrl(context: Context, screenName: String): Intent {
            val intent = Intent(context, GlbLoginActivity::class.java)
            intent.putExtra(".auth_root_screen_key", screenName)
            return intent
        }

        /**
         * Returns the side-navigation activity class, not GlbLoginActivity.
         */
        override fun getLoginActivityClass(): Class<GlbSideNavigationActivity> {
            return GlbSideNavigationActivity::class.java
        }

        /**
         * Returns a new DefaultOrderFactory on every call.
         */
        override fun getNetworkMonitor(): OrderFactory {
            return DefaultOrderFactory()
        }

        /**
         * Returns the base livePort value.
         */
        override fun getDefaultPort(): String {
            return livePort()
        }

        /**
         * LIVE maps to the live label and DEMO to the demo label. Any other platform type throws
         * IllegalArgumentException.
         */
        override fun getAppName(platformType: PlatformType): String {
            if (PlatformType.LIVE == platformType) {
                return liveWlName
            }
            if (PlatformType.DEMO == platformType) {
                return demoWlName
            }
            throw IllegalArgumentException("platformType")
        }

        /**
         * Delegates to createLoginInfo, which throws when application is null.
         */
        override fun getPreferences(application: DXMarketApplication?): AccountSource? {
            return createLoginInfo(application)
        }

        /**
         * Writes the given label into the deviceId preference, which is the same one getDeviceId
         * reads back.
         */
        override fun storeToken(wlName: String) {
            application.getApplicationPreferences().deviceId().set(wlName)
        }

        /**
         * addServer passes its arguments unchanged, in the same order, to putDemoLiveServers.
         */
        companion object {
            fun addServer(
                    serversMap: Map<String, AddressConfig>,
                    name: String?,
                    demoHost: String?,
                    demoSSLHost: String?,
                    liveHost: String?,
                    liveSSLHost: String?
            ) {
                putDemoLiveServers(serversMap, name, demoHost, demoSSLHost, liveHost, liveSSLHost)
            }
        }
    }

    /**
     * Casting super.getSessionState() throws if it is null or not a LoginAwareSession.
     */
    fun registerCrashReporting(): LoginAwareSession {
        return super.getSessionState() as LoginAwareSession
    }

    /**
     * Returns a fresh WhiteLabelConfig on each call, through createWhiteLabelConfig.
     */
    override fun getNotificationHolder(): ComponentProvider? {
        return createWhiteLabelConfig()
    }

    /**
     * Returns the cast AppSettings from getApplicationPreferences. That helper throws rather than
     * returning null.
     */
    override fun getPreferences(): AppPreferences? {
        return getApplicationPreferences()
    }

    /**
     * navigator has no initializer, so this block, which runs during construction, is its only
     * assignment.
     */
    init {
        navigator = DefaultRouter(this)
    }
}
