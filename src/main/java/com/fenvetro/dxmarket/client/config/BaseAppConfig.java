/*
 * Supplies the Android trading client's components and settings through ComponentProvider: factory
 * methods such as createStateStore or createSession build a new collaborator on each call, while
 * the order text formatter and one ValueFormatter per integer key are held and reused. A subclass
 * must implement addServers; getServerAddresses puts those entries first and then appends fixed
 * development endpoints, each a demo/live pair built by the putDemoLive helpers. The constructor
 * seeds two string fields from getBuildNumber and the app name resource, and setApiKey and
 * storeToken can replace them later. Two nested types turn order states, statuses, feed events,
 * price types and server errors into text from the app's resources.
 */
package com.fenvetro.dxmarket.client.config;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.AccountSession;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.DefaultStateModel;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.account.session.StatusListener;
import com.fenvetro.dxmarket.client.analytics.AnalyticsReporter;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.LoginActionBuilder;
import com.fenvetro.dxmarket.client.actions.SessionAction;
import com.fenvetro.dxmarket.client.chart.AdaptivePriceFormatter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.Renderer;
import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.ChartTexts;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.chart.labels.GreedyLabelLayout;
import com.fenvetro.dxmarket.client.chart.labels.ItemLabelRenderer;
import com.fenvetro.dxmarket.client.chart.labels.LabelLayout;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.client.chart.labels.LabelTextFormatter;
import com.fenvetro.dxmarket.client.chart.labels.LayoutListener;
import com.fenvetro.dxmarket.client.chart.model.RenderStyleDispatcher;
import com.fenvetro.dxmarket.client.chart.model.label.TradeLabelFormatter;
import com.fenvetro.dxmarket.client.feed.FeedSink;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.live.AccountSubscription;
import com.fenvetro.dxmarket.client.live.EventsSubscription;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;
import com.fenvetro.dxmarket.client.order.OrderFactory;
import com.fenvetro.dxmarket.client.order.OrderValueProvider;
import com.fenvetro.dxmarket.client.numeric.OrderEditorFactory;
import com.fenvetro.dxmarket.api.orderissue.ValidityFlag;
import com.fenvetro.dxmarket.client.numeric.ValidityFlagResolver;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.protection.ProtectionMode;
import com.fenvetro.dxmarket.client.quote.QuoteMarker;
import com.fenvetro.dxmarket.client.sink.empty.NullSink;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistController;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistListener;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.push.fcm.LoggingPushEventListener;
import com.fenvetro.dxmarket.client.push.fcm.PushEventListener;
import com.fenvetro.dxmarket.client.ui.auth.AuthCallback;
import com.fenvetro.dxmarket.client.ui.generic.activity.ServerErrorHandler;
import com.fenvetro.dxmarket.client.ui.generic.activity.SmartphoneSideNavigationActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.TransportServiceManager;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.misc.ListActionHandler;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.client.ui.notification.NotificationQueue;
import com.fenvetro.dxmarket.client.ui.order.OrderStringResolver;
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.status.OrderStatusText;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartStyleConfig;
import com.fenvetro.dxmarket.client.ui.quote.edit.EditWatchlistItemViewHolder;
import com.fenvetro.dxmarket.client.ui.settings.theme.DefaultThemeStyleResolver;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeStyleResolver;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;
import com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListMigrator;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.OrderTextUtils;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.client.util.StringResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ResourceSuffixFormatter;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.util.format.ValueFormatterImpl;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.VendorEnum;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.model.market.price.PriceType;
import com.fenvetro.dxmarket.model.order.OrderState;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.model.common.PlatformType;
import com.fenvetro.dxmarket.app.R;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.request.Action;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses must supply addServers and may override the port, TLS host name, app name resource
 * and build number hooks; every other member here is a ready default.
 */
public abstract class BaseAppConfig implements ComponentProvider {
    /**
     * Created once per config and returned by every getOrderController call, so all callers share
     * this formatter and its status resolver.
     */
    private final OrderTextFormatter orderAdapter = new OrderViewAdapter();
    private final QuoteMarker sessionSource = new NullSink();
    /**
     * Filled lazily by formatNumber, one formatter per integer key; getStringProvider and
     * createListHolder both use key -1.
     */
    private SparseArray<ValueFormatter> resourceCache = new SparseArray<>();

    /**
     * Starts as getBuildNumber(), can be replaced by setApiKey, and is what getVersionName
     * returns.
     */
    private String deviceId;
    /**
     * Starts as the string for appNameResource(), can be replaced by storeToken, and is what
     * getDeviceId returns.
     */
    private String appName;

    private DXMarketApplication application;

    public BaseAppConfig(DXMarketApplication app) {
        // getBuildNumber and appNameResource are overridable and run here, before any subclass
        // field initializers, so overrides must not depend on subclass fields. The application
        // field is set only after both are read.
        this.deviceId = getBuildNumber();
        this.appName = app.getString(appNameResource());
        this.application = app;
    }

    /**
     * Called on each getServerAddresses call with a new, empty ordered map; entries added here
     * come first, and a later put with the same key replaces the value but keeps the key's
     * original position.
     */
    protected abstract void addServers(LinkedHashMap<String, AddressConfig> addressConfigs);

    /**
     * Stores under key a transport-default config with exactly two entries, "demo" and "live",
     * each a SocketHttpAddress built from the given host:port string and a null second argument;
     * an existing key is overwritten.
     */
    protected static void putDemoLiveAddress(Map<String, AddressConfig> map, String key, String demoAddress, String liveAddress) {
        Map<String, SocketHttpAddress> pmap = new HashMap<>();
        pmap.put("demo", new SocketHttpAddress(demoAddress, null));
        pmap.put("live", new SocketHttpAddress(liveAddress, null));
        map.put(key, AddressConfig.ofTransportDefault(pmap));
    }

    /**
     * Like putDemoLiveAddress, but each of "demo" and "live" is a PlatformAddress wrapped with
     * AddressConfig.ofPlatform. The parameters list the address before the platform, while the
     * PlatformAddress constructor takes the platform first.
     */
    protected static void putDemoLiveServers(Map<String, AddressConfig> map, String key, String demoAddress, String demoPlatform, String liveAddress, String livePlatform) {
        Map<String, PlatformAddress> pmap = new HashMap<>();
        pmap.put("demo", new PlatformAddress(demoPlatform, demoAddress));
        pmap.put("live", new PlatformAddress(livePlatform, liveAddress));
        map.put(key, AddressConfig.ofPlatform(pmap));
    }

    /**
     * Port of the demo entry in putBalancedServers; livePort() supplies the live one.
     */
    protected String getDefaultPort() {
        return "64000";
    }

    /**
     * Port of the live entry in putBalancedServers; override together with getDefaultPort when a
     * server listens on other ports.
     */
    protected String livePort() {
        return "64001";
    }

    @Override
    public int getResourceColor(int i) {
        // Maps a direction sign to a color resource: 1 gives the up color, -1 the down color, and
        // any other value, including 0, gives 0, which Android treats as no resource.
        switch (i) {
            case 1:
                return R.color.direction_up;
            case -1:
                return R.color.direction_down;
            default:
                return 0;
        }
    }

    @Override
    public int getColorForItem(int position, ChartStyle chartStyle) {
        // The position is returned unchanged as the color value, whatever chart style is passed.
        return position;
    }

    @Override
    public SessionConnection createTracker(DXMarketApplication application) {
        // Each call builds a new connection over the application's transport registry, activity
        // stack and session state.
        return new SessionConnection(application.getTransportRegistry(), application.getActivityStack(),
                application.getSessionState());
    }

    @Override
    public StatusListener createTransportHandler(Context context, TransportServiceManager helper, Runnable onActive, ListActionHandler actionHandler) {
        // The callback and action handler go to the error handler unchanged; nothing here runs
        // them.
        return new ServerErrorHandler(context, helper, onActive, actionHandler);
    }

    @Override
    public SessionAction createSessionController(DXMarketApplication application,
                                                 EventRegistry registry, SessionConnection authManager) {
        // The presenter is built from the application alone and wraps no auth callback, unlike the
        // second createSession.
        return new SessionAction(new DefaultPresenter(application),
                authManager);
    }

    @Override
    public ChartState createStateStore(Context context, ChartListener listener) {
        // The store gets resource-backed texts from createPriceFormatter, and its series manager
        // is capped at 5 series.
        ChartState seriesManager = new ChartState(listener, createPriceFormatter(context));
        seriesManager.getSeriesManager().setMaxCount(5);
        return seriesManager;
    }

    @Override
    public LabelLayout createDataHandler(LabelSource labelSource) {
        return new GreedyLabelLayout(labelSource);
    }

    @Override
    public FeedSubscriber createFeedSubscriber(ContextHolder holder,
                                               DXMarketApplication application,
                                               FeedSink dataMediator) {
        // The events subscription comes from a per-registry getInstance, while the formatter is a
        // new OrderTextProvider tied to this config instance.
        EventsSubscription eventsManager = EventsSubscription.getInstance(application.getTransportRegistry());
        DefaultStateModel stateModel = application.getActivityStack();
        OrderTextProvider formatter = new OrderTextProvider(holder, application.getTransportRegistry());
        return new FeedSubscriber(dataMediator, eventsManager,
                stateModel, formatter
        );
    }

    @Override
    public WatchlistController createTradeController(
            ContextFactory prefAdapter, WatchlistsSubscription subscription, WatchlistListener listener
    ) {
        // Note the argument order: the preference adapter passed in first becomes the controller's
        // last argument.
        return new WatchlistController(subscription, listener,
                prefAdapter
        );
    }

    @Override
    public Visitor createOrderModule(DXMarketApplication application, Visitor order,
                                     EventRegistry errorNotifier, SessionConnection account) {
        // Returns the given visitor as is, without wrapping it.
        return order;
    }

    @Override
    public BaseViewHolder2<Instrument> createListHolder(Context context, View view,
                                                        EventListener errorNotifier) {
        // The holder receives the cached key -1 formatter from getStringProvider, so it shares
        // that instance with other callers.
        return new EditWatchlistItemViewHolder(context,
                view, errorNotifier, getStringProvider());
    }

    @Override
    public CanvasRenderer createQuoteDetailsView(Context context, float cornerRadius) {
        // The renderer is built from the corner radius alone.
        return new CanvasRenderer(cornerRadius);
    }

    protected ValueFormatter createValuesFormatter(DXMarketApplication application,
                                                  int res) {
        // Each call builds a new formatter chain: an AmountFormatter over resource suffixes from
        // the service registry, a SymbolNameMapper and no text binder. formatNumber keeps one
        // result per key.
        return new ValueFormatterImpl(
                new AmountFormatter(new ResourceSuffixFormatter(
                        application.getServiceRegistry())), new SymbolNameMapper(), TextBinder.NONE
        );
    }

    @Override
    public ValueFormatter formatNumber(Integer res) {
        // SparseArray.get takes an int, so res is unboxed and a null res throws
        // NullPointerException. The first call for a key builds and stores a formatter; later
        // calls return that same instance, e.g. two getStringProvider calls yield one object for
        // key -1.
        ValueFormatter sp = resourceCache.get(res);
        if (sp == null) {
            sp = createValuesFormatter(application, res);
            resourceCache.put(res, sp);
        }
        return sp;
    }

    @Override
    public Action createSession(DXMarketApplication context, EventRegistry errorNotifier,
                                     SessionConnection authManager,
                                     CredentialsTO sessionState) {
        // Keep-alive is switched on, and the limit is the account currently selected in the
        // application's session state at call time.
        return new LoginActionBuilder()
                .withKeepAlive(true)
                .withContext(new DefaultPresenter(context))
                .withAuthManager(authManager)
                .withCredentials(sessionState)
                .withLimit(context.getSessionState().getSelectedAccount())
                .build();
    }

    /**
     * Unlike the other createSession, withKeepAlive is not called, and the presenter routes auth
     * callbacks to errorNotifier.
     */
    @Override
    public Action createSession(DXMarketApplication context, EventRegistry errorNotifier,
                                                SessionConnection authManager,
                                                CredentialsTO sessionState, ElementList mode) {
        return new LoginActionBuilder()
                .withContext(new DefaultPresenter(context,
                        new AuthCallback(errorNotifier)
                ))
                .withAuthManager(authManager)
                .withCredentials(sessionState)
                .withLimit(context.getSessionState().getSelectedAccount())
                .withMode(mode)
                .build();
    }

    @Override
    public final LinkedHashMap<String, AddressConfig> getServerAddresses() {
        // Rebuilt on every call; LinkedHashMap keeps insertion order, so servers from addServers
        // are listed first and the fixed development pairs follow.
        LinkedHashMap<String, AddressConfig> map = new LinkedHashMap<>();
        addServers(map);
        // Platform names used in every balancer pair below: demo entries get the DEMO name and
        // live entries the LIVE name.
        String live = getAppName(PlatformType.LIVE);
        String demo = getAppName(PlatformType.DEMO);

        // Direct entries put host:64000 as demo and host:64001 as live, the same ports
        // getDefaultPort and livePort return by default.
        putDemoLiveAddress(map, "Dev1 local",
                "dev1-local.example:64000", "dev1-local.example:64001");
        // Balancer entries point demo and live at one balancer URL; only the platform name tells
        // them apart.
        putDemoLiveServers(map, "Dev1[balancer]",
                "dev1.example:8099/dxmobile-balancer/balancer", demo,
                "dev1.example:8099/dxmobile-balancer/balancer", live);

        // mac
        putDemoLiveAddress(map, "Dev1-mac",
                "dev1.example:64000", "dev1.example:64001");
        putDemoLiveServers(map, "Dev1-mac[balancer]",
                "dev1.example:8099/dxmobile-balancer/balancer", demo,
                "dev1.example:8099/dxmobile-balancer/balancer", live);

        putDemoLiveAddress(map, "Dev2",
                "dev2.example:64000", "dev2.example:64001");
        putDemoLiveServers(map, "Dev2[balancer]",
                "dev2.example:8099/dxmobile-balancer/balancer", demo,
                "dev2.example:8099/dxmobile-balancer/balancer", live);

        putDemoLiveAddress(map, "Dev3",
                "dev3.example:64000", "dev3.example:64001");
        putDemoLiveServers(map, "Dev3[balancer]",
                "dev3.example:8099/dxmobile-balancer/balancer", demo,
                "dev3.example:8099/dxmobile-balancer/balancer", live);

        putDemoLiveAddress(map, "Dev4",
                "dev4.example:64000", "dev4.example:64001");
        putDemoLiveServers(map, "Dev4[balancer]",
                "dev4.example:8099/dxmobile-balancer/balancer", demo,
                "dev4.example:8099/dxmobile-balancer/balancer", live);

        putDemoLiveAddress(map, "Dev5-mac",
                "dev5-mac.example:64000", "dev5-mac.example:64001");
        putDemoLiveServers(map, "Dev5-mac[balancer]",
                "dev5-mac.example:8099/dxmobile-balancer/balancer", demo,
                "dev5-mac.example:8099/dxmobile-balancer/balancer", live);
        return map;
    }

    @Override
    public void setApiKey(String apiKey) {
        // Changes the value getVersionName returns, not the one getDeviceId returns.
        this.deviceId = apiKey;
    }

    protected void putBalancedServers(Map<String, AddressConfig> map, String key,
                                      String hostName, String demoAddress, String liveAddress) {
        // Adds three entries in this order. For key "X", host "h", demo "d" and live "l":
        // "X[balancer][tls]" with platforms "d.tls" and "l.tls", then "X[balancer]" with "d" and
        // "l", both at h:8099/dxmobile-balancer/balancer, then "X" with h:64000 and h:64001 under
        // the default ports.
        putDemoLiveServers(map, key + "[balancer][tls]",
                String.format("%s:8099/dxmobile-balancer/balancer", hostName), tlsHost(demoAddress),
                String.format("%s:8099/dxmobile-balancer/balancer", hostName), tlsHost(liveAddress));

        putDemoLiveServers(map, key + "[balancer]",
                String.format("%s:8099/dxmobile-balancer/balancer", hostName), demoAddress,
                String.format("%s:8099/dxmobile-balancer/balancer", hostName), liveAddress);

        putDemoLiveAddress(map, key,
                String.format("%s:%s", hostName, getDefaultPort()), String.format("%s:%s", hostName, livePort())
        );
    }

    protected String tlsHost(String hostName) {
        // Appends ".tls" to the name, so "d" becomes "d.tls"; putBalancedServers uses it for its
        // TLS balancer pair.
        return String.format("%s.tls", hostName);
    }

    @Override
    public boolean isFirstLaunch(Context context) {
        // The result depends only on screen size: false for a large screen, true otherwise; no
        // stored launch state is read.
        if (AppUtils.isLargeScreen(context.getResources())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public AccountSource getPreferences(DXMarketApplication application) {
        return new AccountSession(application);
    }

    @Override
    public ChartStyle getResourceProvider(Context context) {
        return new ChartStyleConfig(context);
    }

    @Override
    public OrderFactory getNetworkMonitor() {
        return new OrderEditorFactory();
    }

    @Override
    public void storeToken(String appName) {
        this.appName = appName;
    }

    @Override
    public ExtendedOperatorSymbols createCache(Context context) {
        // Each call makes a new resolver bound to the given context.
        return new OrderStringResolver(context);
    }

    @Override
    public NotificationQueue getImageLoader(DXMarketApplication context) {
        return new NotificationQueue(context);
    }

    @Override
    public Class<? extends Activity> getLoginActivityClass() {
        return SmartphoneSideNavigationActivity.class;
    }

    @Override
    public VendorEnum getConfig() {
        return VendorEnum.DX;
    }

    @Override
    public WatchListMigrator createWatchlistController(DXMarketApplication application) {
        // The inner factory is the watchlist.view DefaultViewFactory wrapping the ContextFactory
        // from createPreferenceAdapter, so overriding that method changes what this migrator uses.
        return new WatchListMigrator(
                new com.fenvetro.dxmarket.client.watchlist.view.DefaultViewFactory(createPreferenceAdapter(application)),
                application.getActiveConfig(),
                application.getSessionState(),
                application.getServiceRegistry()
        );
    }

    @Override
    public Collection<? extends SeriesKey> getFeatureList(Context context) {
        // Built from the same resource texts as createStateStore, so the series list matches what
        // a new chart state uses.
        return ChartState.buildSeriesList(createPriceFormatter(context));
    }

    @Override
    public float getDensity(Context context) {
        // 12 dp converted to pixels for the context's display; getScaledDensity does the same with
        // 14 dp.
        return ViewUtils.dpToPx(context, 12.0F);
    }

    @Override
    public OrderTextFormatter getOrderController() {
        return orderAdapter;
    }

    @Override
    public float getScaledDensity(Context context) {
        return ViewUtils.dpToPx(context, 14.0F);
    }

    @Override
    public MessageProvider getEditorState() {
        return new OrderStatusText();
    }

    @Override
    public ContextFactory createPreferenceAdapter(Context context) {
        // The unqualified DefaultViewFactory resolves in this package, not to the watchlist.view
        // class that createWatchlistController names in full.
        return new DefaultViewFactory(context);
    }

    @Override
    public final String getVersionName() {
        // Final, so every subclass returns the field seeded by getBuildNumber and changed by
        // setApiKey.
        return deviceId;
    }

    public ChartTexts createPriceFormatter(Context context) {
        return new StringResources(context);
    }

    @Override
    public String getBuildNumber() {
        // The highest version ClassRegistry supports, turned into text, e.g. 7 becomes "7"; the
        // constructor stores this value.
        return String.valueOf(ClassRegistry.maxSupportedVersion());
    }

    @Override
    public LabelTextFormatter getAccountInfo() {
        return new TradeLabelFormatter();
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Override
    public boolean isTablet() {
        return true;
    }

    @Override
    public double getTimeOffset() {
        return 0.05;
    }

    @Override
    public Renderer getTradingPreferences() {
        return new RenderStyleDispatcher();
    }

    @Override
    public float getFontScale() {
        return 1;
    }

    @Override
    public CredentialsTO getUserSession() {
        return new CredentialsTO();
    }

    @Override
    public LayoutListener getPriceFormatter() {
        return new ItemLabelRenderer();
    }

    @Override
    public String getDeviceId() {
        // Returns the app name read in the constructor, or the value last passed to storeToken.
        return appName;
    }

    @Override
    public PushEventListener getPushRegistry() {
        return new LoggingPushEventListener();
    }

    @Override
    public AdaptivePriceFormatter getAccountManager() {
        // Each call returns a new formatter with inversion already switched on.
        final AdaptivePriceFormatter analyticsManager = new AdaptivePriceFormatter();
        analyticsManager.setInverted(true);
        return analyticsManager;
    }

    @Override
    public TrackingSession getAnalytics() {
        return new AnalyticsReporter(new MessageSender(new ObjectArrayList(0)));
    }

    @Override
    public ValueFormatter getStringProvider() {
        // Key -1 is shared with createListHolder, so both get the same cached formatter.
        return formatNumber(-1);
    }

    @Override
    public ThemeStyleResolver getSettingsModel() {
        return new DefaultThemeStyleResolver();
    }

    /**
     * Read from the constructor before subclass fields are set, so an override must return a fixed
     * resource id.
     */
    public int appNameResource() {
        return R.string.app_name;
    }

    @Override
    public int getNotificationIcon() {
        return R.drawable.notification_large_icon;
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    /**
     * Not static, so each instance keeps a reference to its BaseAppConfig. The context is taken
     * from the holder on every call instead of being stored, so texts always come from the
     * holder's current context.
     */
    public class OrderTextProvider implements FeedFormatter {

        private ContextHolder context;
        private DataRegistry cacheManager;

        public OrderTextProvider(ContextHolder context, DataRegistry cacheManager) {
            this.context = context;
            this.cacheManager = cacheManager;
        }

        @Override
        public CharSequence positiveSign() {
            return string(R.string.positive_sign);
        }

        private String string(int id) {
            // Resolves through the holder's current context; an id missing from the resources
            // makes getString throw Resources.NotFoundException.
            return context.getContext().getResources().getString(id);
        }

        @Override
        public CharSequence formatSide(int side) {
            // The side goes to postEvent on the AccountSubscription for this registry, and the
            // result's id is returned as text, e.g. id 3 gives "3".
            return String.valueOf(AccountSubscription.getInstance(cacheManager)
                    .postEvent(side).getId());
        }

        @Override
        public CharSequence formatDuration(PriceType marketFieldEnum) {
            // Only LAST, BID and ASK have text; any other type, and null, reaches the throw
            // because equals on a constant with null is false.
            if (PriceType.LAST.equals(marketFieldEnum)) {
                return string(R.string.price_type_last);
            } else if (PriceType.BID.equals(marketFieldEnum)) {
                return string(R.string.price_type_bid);
            } else if (PriceType.ASK.equals(marketFieldEnum)) {
                return string(R.string.price_type_ask);
            }
            throw new IllegalArgumentException("marketFieldEnum");
        }

        @Override
        public CharSequence formatAmount(ErrorInfo error) {
            // The whole message gets one text appearance: the light style when the stored theme
            // code equals LIGHT's code, the dark style for any other code.
            String serverMessage = ServerMessages.getServerMessage(context.getContext(), error);
            SpannableString spannable = new SpannableString(serverMessage);
            int styleId = ((DXMarketApplication) context.getContext().getApplicationContext()).getCacheManagerField()
                    .appTheme().get() == ThemeType.LIGHT.getCode() ?
                    R.style.message_text_light : R.style.message_text_dark;
            // The span covers the whole message, from 0 to its length; with the
            // inclusive-exclusive flag, text inserted at the start takes the style while text
            // appended at the end does not.
            spannable.setSpan(
                    new TextAppearanceSpan(context.getContext(), styleId),
                    0, serverMessage.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }

        /**
         * A feed event shows as the state its order reached.
         */
        @Override
        public CharSequence formatState(EventType event) {
            // Each order event and its position-order counterpart map to the same state: placed
            // gives NEW, filled gives FILLED, updated gives WORKING and rejected gives REJECTED.
            if (EventType.ORDER_PLACED.equals(event) || EventType.POSITION_ORDER_PLACED.equals(event)) {
                return formatState(OrderState.NEW);
            } else if (EventType.ORDER_FILLED.equals(event) || EventType.POSITION_ORDER_FILLED.equals(event)) {
                return formatState(OrderState.FILLED);
            } else if (EventType.ORDER_UPDATED.equals(event) || EventType.POSITION_ORDER_UPDATED.equals(event)) {
                return formatState(OrderState.WORKING);
            } else if (EventType.ORDER_REJECTED.equals(event) || EventType.POSITION_ORDER_REJECTED.equals(event)) {
                return formatState(OrderState.REJECTED);
            }
            // The cast selects the OrderState overload; an uncast null would match both
            // formatState methods and fail to compile. Any other event, and null, ends with the
            // "other" text.
            return formatState((OrderState) null);
        }

        /**
         * Null and any state without a branch below fall to order_state_other instead of throwing,
         * unlike formatDuration.
         */
        public CharSequence formatState(OrderState marketFieldEnum) {
            int resourceId;
            Context currentContext = context.getContext();
            if (OrderState.NEW.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_new;
            } else if (OrderState.REJECTED.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_rejected;
            } else if (OrderState.WORKING.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_working;
            } else if (OrderState.PARTIALLY_FILLED.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_partially_filled;
            } else if (OrderState.PENDING.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_pending;
            } else if (OrderState.EXPIRED.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_expired;
            } else if (OrderState.FILLED.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_filled;
            } else if (OrderState.CANCELLED.equals(marketFieldEnum)) {
                resourceId = R.string.order_state_cancelled;
            } else {
                resourceId = R.string.order_state_other;
            }
            return currentContext.getString(resourceId);
        }

        @Override
        public CharSequence formatType(Order order) {
            return OrderTextUtils.formatOrder(context.getContext(), order);
        }

        @Override
        public CharSequence negativeSign() {
            return string(R.string.negative_sign);
        }

        @Override
        public CharSequence formatSideAlt(int side) {
            int resId;
            // Only -1 and 1 are accepted; 0 or any other value throws, whereas getResourceColor
            // returns 0 for them.
            if (side == -1) {
                resId = R.string.direction_down;
            } else if (side == 1) {
                resId = R.string.direction_up;
            } else throw new IllegalArgumentException("direction");
            return string(resId);
        }

        @Override
        public CharSequence neutralSign() {
            return string(R.string.neutral_sign);
        }

        @Override
        public String pattern() {
            return string(R.string.text_pattern);
        }
    }

    /**
     * Static, so it holds no reference to a config; one instance per config is kept in
     * orderAdapter.
     */
    public static class OrderViewAdapter implements OrderTextFormatter {

        /**
         * Set during field initialization through an overridable factory, so a subclass override
         * runs before that subclass's own fields are set and must not read them.
         */
        private final OrderValueProvider provider = createStatusFormatter();

        protected OrderValueProvider createStatusFormatter() {
            return new ValidityFlagResolver();
        }

        @Override
        public String formatOrderText(Context context, OrderStatus orderState) {
            // Null and UNDEFINED give the undefined text; statuses with no branch, such as
            // ACCEPTED, reach the same text at the end.
            if (orderState == null || orderState.equals(OrderStatus.UNDEFINED)) {
                return context.getResources().getString(R.string.order_status_undefined);
            } else if (OrderStatus.PARTIALLY_FILLED.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_partially_filled);
            } else if (OrderStatus.FILLED.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_filled);
            } else if (OrderStatus.EXPIRED.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_expired);
            } else if (OrderStatus.CANCELLED.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_cancelled);
            } else if (OrderStatus.PENDING.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_pending);
            } else if (OrderStatus.REJECTED.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_rejected);
            } else if (OrderStatus.NEW.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_new);
            } else if (OrderStatus.WORKING.equals(orderState)) {
                return context.getResources().getString(R.string.order_status_working);
            } else if (OrderStatus.SUSPENDED.equals(orderState)) {
                // context.getString reads the same resources as the getResources().getString calls
                // in the other branches.
                return context.getString(R.string.order_status_suspended);
            }
            return context.getResources().getString(R.string.order_status_undefined);
        }

        @Override
        public String formatPositionText(Context context, ProtectionMode protectionMode) {
            // Null or any other mode gives an empty string rather than an exception.
            if (protectionMode == ProtectionMode.BUY) {
                return context.getResources().getString(R.string.protection_buy);
            } else if (protectionMode == ProtectionMode.SELL) {
                return context.getResources().getString(R.string.protection_sell);
            } else if (protectionMode == ProtectionMode.BOTH) {
                return context.getResources().getString(R.string.protection_both);
            } else {
                return "";
            }
        }

        @Override
        public int getPrecision(ValidityFlag flag) {
            return provider.getPrecision(flag);
        }

        @Override
        public int getPrecision(OrderStatus status) {
            // Statuses with no flag return -1 without asking the provider: SUSPENDED or null gives
            // -1, while FILLED maps to FLAG_S and returns the provider's precision for that flag.
            ValidityFlag flag = toFlag(status);
            return flag == null ? -1 : provider.getPrecision(flag);
        }

        /**
         * The status group (see OrderStatusFilter) of each flag the resolver knows: filled,
         * processing (new, accepted), working (working, partially filled), pending, cancelled
         * (cancelled, expired) and rejected; undefined and suspended have none.
         */
        private static ValidityFlag toFlag(OrderStatus status) {
            if (OrderStatus.FILLED.equals(status)) return ValidityFlag.FLAG_S;
            if (OrderStatus.NEW.equals(status)) return ValidityFlag.FLAG_N;
            if (OrderStatus.ACCEPTED.equals(status)) return ValidityFlag.FLAG_Q;
            if (OrderStatus.WORKING.equals(status)) return ValidityFlag.FLAG_P;
            if (OrderStatus.PARTIALLY_FILLED.equals(status)) return ValidityFlag.FLAG_V;
            if (OrderStatus.PENDING.equals(status)) return ValidityFlag.FLAG_O;
            if (OrderStatus.CANCELLED.equals(status)) return ValidityFlag.FLAG_U;
            if (OrderStatus.EXPIRED.equals(status)) return ValidityFlag.FLAG_R;
            if (OrderStatus.REJECTED.equals(status)) return ValidityFlag.FLAG_T;
            // A null status also ends here, because equals on a constant with null is false.
            return null;
        }
    }
}
