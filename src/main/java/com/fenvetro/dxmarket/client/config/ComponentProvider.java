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
import com.fenvetro.dxmarket.client.core.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.Renderer;
import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.chart.labels.LabelLayout;
import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.dxmarket.client.chart.labels.LabelTextFormatter;
import com.fenvetro.dxmarket.client.chart.labels.LayoutListener;
import com.fenvetro.dxmarket.client.feed.FeedSink;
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
import com.fenvetro.dxmarket.client.ui.order.editor.messages.MessageProvider;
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

/**
 * Every member is abstract, so ordering, caching and null handling are left entirely to the
 * implementing class.
 */
public interface ComponentProvider {

    Intent createIntentForUrl(Context context, String str);

    ChartState createStateStore(Context context, ChartListener chartListener);

    /**
     * The caller supplies the Runnable. When, or whether, it runs is up to the implementation.
     */
    StatusListener createTransportHandler(Context context, TransportServiceManager transportServiceManager, Runnable runnable, ListActionHandler listActionHandler);

    SessionConnection createTracker(DXMarketApplication dXMarketApplication);

    boolean isTablet();

    LabelLayout createDataHandler(LabelSource labelSource);

    ExtendedOperatorSymbols createCache(Context context);

    FeedSubscriber createChartController(ContextHolder contextHolder, DXMarketApplication dXMarketApplication, FeedSink feedSink);

    BaseViewHolder2<Instrument> createListHolder(Context context, View view, EventListener eventListener);

    ChartStyle getResourceProvider(Context context);

    ValueFormatter formatNumber(Integer num);

    WatchlistController createTradeController(ContextFactory contextFactory, WatchlistsSubscription watchlistsSubscription, WatchlistListener watchlistListener);

    int getResourceColor(int i);

    WatchListMigrator createWatchlistController(DXMarketApplication dXMarketApplication);

    SessionAction createSessionController(DXMarketApplication dXMarketApplication, EventRegistry eventRegistry, SessionConnection sessionConnection);

    int getColorForItem(int i, ChartStyle chartStyle);

    PushEventListener getPushRegistry();

    Renderer getTradingPreferences();

    ContextFactory createPreferenceAdapter(Context context);

    boolean isDebugBuild();

    boolean isFirstLaunch(Context context);

    String getVersionName();

    AdaptivePriceFormatter getAccountManager();

    TrackingSession getTrackingSession();

    boolean isNetworkAvailable();

    /**
     * The wildcard type means callers can read SeriesKey elements but cannot add any element other
     * than null.
     */
    Collection<? extends SeriesKey> getFeatureList(Context context);

    float getDensity(Context context);

    OrderTypeDescriptor createOrderEditor(EditorMode editorMode);

    CanvasRenderer createQuoteDetailsView(Context context, float f);

    ValueFormatter getStringProvider();

    String formatMessage(PlatformType platformType);

    AccountSource getPreferences(DXMarketApplication dXMarketApplication);

    float getScaledDensity(Context context);

    float getFontScale();

    OrderFactory getNetworkMonitor();

    MessageProvider getEditorState();

    ThemeStyleResolver getSettingsModel();

    /**
     * Differs from createMobtrSessionWithOptions only by the missing ElementList argument.
     */
    Action createMobtrSession(DXMarketApplication dXMarketApplication, EventRegistry eventRegistry, SessionConnection sessionConnection, CredentialsTO credentialsTO);

    OrderTextFormatter getOrderController();

    Action createMobtrSessionWithOptions(DXMarketApplication dXMarketApplication, EventRegistry eventRegistry, SessionConnection sessionConnection, CredentialsTO credentialsTO, ElementList elementList);

    Visitor createOrderModule(DXMarketApplication dXMarketApplication, Visitor visitor, EventRegistry eventRegistry, SessionConnection sessionConnection);

    LabelTextFormatter getAccountInfo();

    String getDeviceId();

    int getMaxRetries();

    /**
     * A LinkedHashMap keeps insertion order, so callers that iterate it see the addresses in the
     * order the implementation added them.
     */
    LinkedHashMap<String, AddressConfig> getServerAddresses();

    VendorEnum getConfig();

    /**
     * Returns a Class rather than an instance, so callers can build an explicit Intent for that
     * activity.
     */
    Class<? extends Activity> getLoginActivityClass();

    double getTimeOffset();

    NotificationQueue getImageLoader(DXMarketApplication dXMarketApplication);

    CredentialsTO getUserSession();

    String getBuildNumber();

    void storeToken(String str);

    void setApiKey(String str);

    LayoutListener getPriceFormatter();
}
