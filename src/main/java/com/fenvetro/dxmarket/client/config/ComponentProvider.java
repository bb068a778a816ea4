/*
 * Contract through which the client obtains components that vary per build. These include intents,
 * chart styling and renderers, formatters, session and order actions, watchlist controllers,
 * server addresses and build facts. Implementations supply the abstract methods; each default
 * method below passes through to one of them, and several defaults share a single source.
 * Overriding an abstract method therefore changes every alias that delegates to it, while
 * overriding an alias changes only that alias. Three boolean defaults give fixed answers unless
 * overridden, and isLoginActivity checks an activity against getLoginActivityClass.
 */
package com.fenvetro.dxmarket.client.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenvetro.dxmarket.model.common.PlatformType;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.account.session.StatusListener;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.SessionAction;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.chart.AdaptivePriceFormatter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.Renderer;
import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.chart.labels.LabelLayout;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.client.chart.labels.LabelTextFormatter;
import com.fenvetro.dxmarket.client.chart.labels.LayoutListener;
import com.fenvetro.dxmarket.client.feed.FeedSink;
import com.fenvetro.dxmarket.client.format.AmountFormat;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.OrderFactory;
import com.fenvetro.dxmarket.client.push.fcm.PushEventListener;
import com.fenvetro.dxmarket.client.ui.generic.activity.TransportServiceManager;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.ListActionHandler;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.client.ui.notification.NotificationQueue;
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter;
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderTypeDescriptor;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeStyleResolver;
import com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListMigrator;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistController;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistListener;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.VendorEnum;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.request.Action;

import java.util.Collection;
import java.util.LinkedHashMap;

public interface ComponentProvider {

    Intent createIntentForUrl(Context context, String screenName);

    ChartState createStateStore(Context context, ChartListener chartListener);

    StatusListener createTransportHandler(Context context, TransportServiceManager transportServiceManager, Runnable runnable, ListActionHandler listActionHandler);

    SessionConnection createTracker(DXMarketApplication application);

    boolean isTablet();

    LabelLayout createDataHandler(LabelSource labelSource);

    ExtendedOperatorSymbols createCache(Context context);

    FeedSubscriber createFeedSubscriber(ContextHolder contextHolder, DXMarketApplication application, FeedSink feedSink);

    BaseViewHolder2<Instrument> createListHolder(Context context, View view, EventListener eventListener);

    ChartStyle getResourceProvider(Context context);

    ValueFormatter formatNumber(Integer num);

    WatchlistController createTradeController(ContextFactory contextFactory, WatchlistsSubscription watchlistsSubscription, WatchlistListener watchlistListener);

    int getResourceColor(int i);

    WatchListMigrator createWatchlistController(DXMarketApplication application);

    SessionAction createSessionController(DXMarketApplication application, EventRegistry eventRegistry, SessionConnection sessionConnection);

    int getColorForItem(int i, ChartStyle chartStyle);

    PushEventListener getPushRegistry();

    Renderer getTradingPreferences();

    ContextFactory createPreferenceAdapter(Context context);

    boolean isDebugBuild();

    boolean isFirstLaunch(Context context);

    String getVersionName();

    AdaptivePriceFormatter getAccountManager();

    TrackingSession getAnalytics();

    boolean isNetworkAvailable();

    Collection<? extends SeriesKey> getFeatureList(Context context);

    float getDensity(Context context);

    OrderTypeDescriptor createOrderEditor(EditorMode editorMode);

    CanvasRenderer createQuoteDetailsView(Context context, float f);

    ValueFormatter getStringProvider();

    String getAppName(PlatformType platformType);

    AccountSource getPreferences(DXMarketApplication application);

    float getScaledDensity(Context context);

    float getFontScale();

    OrderFactory getNetworkMonitor();

    MessageProvider getEditorState();

    ThemeStyleResolver getSettingsModel();

    /**
     * Differs from the other createSession only by the missing ElementList argument.
     */
    Action createSession(DXMarketApplication application, EventRegistry eventRegistry, SessionConnection sessionConnection, CredentialsTO credentialsTO);

    OrderTextFormatter getOrderController();

    /**
     * This overload adds the ElementList argument, and Java picks between the two by argument
     * count. Neither overload has a default, so every implementation must supply both.
     */
    Action createSession(DXMarketApplication application, EventRegistry eventRegistry, SessionConnection sessionConnection, CredentialsTO credentialsTO, ElementList elementList);

    Visitor createOrderModule(DXMarketApplication application, Visitor visitor, EventRegistry eventRegistry, SessionConnection sessionConnection);

    LabelTextFormatter getAccountInfo();

    String getDeviceId();

    int getMaxRetries();

    /**
     * Keys are Strings, and iteration follows the order in which the implementation put the
     * entries in.
     */
    LinkedHashMap<String, AddressConfig> getServerAddresses();

    VendorEnum getConfig();

    Class<? extends Activity> getLoginActivityClass();

    double getTimeOffset();

    NotificationQueue getImageLoader(DXMarketApplication application);

    CredentialsTO getUserSession();

    String getBuildNumber();

    void storeToken(String appName);

    void setApiKey(String apiKey);

    LayoutListener getPriceFormatter();

    // The names the callers use for the members above.

    default LinkedHashMap<String, AddressConfig> getConfiguredServers() {
        // Overriding only this alias leaves getServerAddresses as it was, so callers of the two
        // names would then receive different maps.
        return getServerAddresses();
    }

    /**
     * The protocol version the marshaller is asked for: the build number until the select-server
     * dialog sets another (setApiKey).
     */
    default String getPlatformKey() {
        // Returns whatever getVersionName gives. setApiKey is a separate abstract method, so
        // whether it affects this value depends entirely on the implementation.
        return getVersionName();
    }

    default SessionConnection createConnection(DXMarketApplication application) {
        // If an implementation overrides only one of createConnection and createTracker, the two
        // names will hand out different connections.
        return createTracker(application);
    }

    default void setServerLabel(String label) {
        // The label goes to storeToken unchanged; nothing in this interface reads it back.
        storeToken(label);
    }

    default String getVendorId() {
        return getDeviceId();
    }

    default VendorEnum getVendor() {
        return getConfig();
    }

    default WatchListMigrator getAccountSettings(DXMarketApplication application) {
        // Uses the single-argument createWatchlistController that returns a WatchListMigrator, not
        // the three-argument overload further down.
        return createWatchlistController(application);
    }

    default boolean isForegroundService() {
        // Answers with isNetworkAvailable; this interface has no separate foreground-service
        // setting.
        return isNetworkAvailable();
    }

    default boolean isBackgroundTransportEnabled() {
        // True exactly when the implementation's isDebugBuild is true.
        return isDebugBuild();
    }

    default PushEventListener getPushEventListener() {
        return getPushRegistry();
    }

    default ThemeStyleResolver getThemeResolver() {
        return getSettingsModel();
    }

    /**
     * getValueFormatter, getValuesFormatter and getScaleFormat all return the one
     * getStringProvider result. getScaleFormat compiles only because ValueFormatter is assignable
     * to AmountFormat.
     */
    default ValueFormatter getValueFormatter() {
        return getStringProvider();
    }

    default ValueFormatter getValuesFormatter() {
        return getStringProvider();
    }

    default MessageProvider getMessageProvider() {
        return getEditorState();
    }

    default OrderFactory getOrderFactory() {
        return getNetworkMonitor();
    }

    default OrderTextFormatter getOrderStatusGrouping() {
        return getOrderController();
    }

    default int getListDividerHeight() {
        // The int comes straight from getMaxRetries; no pixel or density conversion happens here.
        return getMaxRetries();
    }

    default ExtendedOperatorSymbols getOrderSettings(Context context) {
        // getOrderSettings and getOrderSource both call createCache with the same context. An
        // implementation can give them different objects only by overriding one of them.
        return createCache(context);
    }

    default ExtendedOperatorSymbols getOrderSource(Context context) {
        return createCache(context);
    }

    default ContextFactory getContextFactory(Context context) {
        // getContextFactory and createViewFactory both use createPreferenceAdapter.
        // DefaultViewFactory is a ContextFactory an implementation can return there.
        return createPreferenceAdapter(context);
    }

    default ContextFactory createViewFactory(Context context) {
        return createPreferenceAdapter(context);
    }

    /**
     * Overloads the abstract single-argument createWatchlistController that backs
     * getAccountSettings. The argument list decides which of the two runs.
     */
    default WatchlistController createWatchlistController(ContextFactory factory, WatchlistsSubscription subscription, WatchlistListener listener) {
        return createTradeController(factory, subscription, listener);
    }

    default BaseViewHolder2<Instrument> createEditWatchlistItemHolder(Context context, View view, EventListener listener) {
        return createListHolder(context, view, listener);
    }

    default Intent createLoginIntent(Activity activity, String screenName) {
        // createLoginIntent and createScreenIntent both pass the Activity as the Context to
        // createIntentForUrl, so one implementation serves both login and screen navigation.
        return createIntentForUrl(activity, screenName);
    }

    default SessionAction createAction(DXMarketApplication application, EventRegistry registry, SessionConnection connection) {
        // createAction and createLogoutTask both call createSessionController with the same
        // arguments. By default, the logout task is whatever that method builds.
        return createSessionController(application, registry, connection);
    }

    default Visitor createTask(DXMarketApplication application, Visitor visitor, EventRegistry registry, SessionConnection connection) {
        return createOrderModule(application, visitor, registry, connection);
    }

    default Collection<? extends SeriesKey> getChartPeriods(Context context) {
        return getFeatureList(context);
    }

    default ChartStyle getChartStyle(Context context) {
        return getResourceProvider(context);
    }

    default LabelLayout createLabelLayout(LabelSource labelSource) {
        return createDataHandler(labelSource);
    }

    default CanvasRenderer createCanvasRenderer(Context context, float size) {
        return createQuoteDetailsView(context, size);
    }

    default Renderer getVolumeRenderer() {
        return getTradingPreferences();
    }

    default LabelTextFormatter getLabelTextFormatter() {
        return getAccountInfo();
    }

    default LayoutListener getLayoutListener() {
        return getPriceFormatter();
    }

    default AdaptivePriceFormatter createPriceFormatter() {
        return getAccountManager();
    }

    default double getEdgeRatio() {
        return getTimeOffset();
    }

    default float getLabelTextSize(Context context) {
        // getLabelTextSize returns getDensity and getAxisTextSize returns getScaledDensity as they
        // are, with no multiplication. The implementation's density figures are therefore used
        // directly as sizes.
        return getDensity(context);
    }

    default float getAxisTextSize(Context context) {
        return getScaledDensity(context);
    }

    default boolean isIndicatorsEnabled() {
        // True exactly when isTablet is true.
        return isTablet();
    }

    default AmountFormat getScaleFormat() {
        return getStringProvider();
    }

    /**
     * The small icon of the connection's foreground notification.
     */
    int getNotificationIcon();

    default boolean isLoginActivity(Activity activity) {
        // Class.isInstance accepts subclasses of the login activity class and returns false for a
        // null activity. A null from getLoginActivityClass would throw NullPointerException here.
        return getLoginActivityClass().isInstance(activity);
    }

    default Intent createScreenIntent(Activity activity, String screenName) {
        return createIntentForUrl(activity, screenName);
    }

    /**
     * The logout: the session action that ends the user's session on the server.
     */
    default SessionAction createLogoutTask(DXMarketApplication application, EventRegistry registry, SessionConnection connection) {
        return createSessionController(application, registry, connection);
    }

    /**
     * True when the component itself navigated after a logout; the base components leave it to
     * the activity.
     */
    /**
     * Whether the user settings show the address and city fields (the white label's choice).
     */
    default boolean isAddressEnabled() {
        // Returns true unless an implementation overrides it.
        return true;
    }

    /**
     * Whether the user settings show the session time-out row.
     */
    default boolean isSessionTtlEnabled() {
        // Returns true by default, like isAddressEnabled; an implementation returns false to hide
        // the row.
        return true;
    }

    default boolean handleLogout(Activity activity) {
        // Returns false and ignores the activity, so any real logout handling must come from an
        // override.
        return false;
    }
}
