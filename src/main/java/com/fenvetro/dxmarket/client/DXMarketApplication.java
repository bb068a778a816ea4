/*
 * Application base that builds the app-wide services in onCreate and serves them through getters,
 * several of them aliases of one another. Activity lifecycle callbacks feed an ActivityTracker and
 * point the navigator, transport service and context holder at the current activity, while a
 * process lifecycle observer pauses the session monitor in the background. The transport registry,
 * thread poster, server address holder and watchlist are built lazily and can be dropped and
 * rebuilt, with subscriptions carried across a transport teardown. A static semaphore and a bit
 * set of named flags let code block UI waiters and log which flags were held on timeout.
 */
package com.fenvetro.dxmarket.client;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.fenvetro.dxmarket.client.data.RepositoryCache;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.live.WatchlistContentsSubscription;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.navigation.Router;
import com.fenvetro.dxmarket.client.navigation.SessionMonitor;
import com.fenvetro.dxmarket.client.net.address.ServerAddressDataHolder;
import com.fenvetro.dxmarket.client.account.AccountSession;
import com.fenvetro.dxmarket.client.account.ArchHolder;
import com.fenvetro.dxmarket.client.ui.auth.LoginSessionHandler;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityCallbacks;
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager;
import com.fenvetro.dxmarket.client.ui.generic.activity.TransportController;
import com.fenvetro.dxmarket.client.ui.generic.activity.TransportServiceManager;
import com.fenvetro.dxmarket.client.ui.notification.AlertNotifier;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.client.ui.notification.OrderNotifier;
import com.fenvetro.dxmarket.client.ui.order.editor.DeferredRequestListener;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.StateChangeListener;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.HashCacheStorage;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.core.RunnableExecutor;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class DXMarketApplication extends MultiDexApplication
{

    /**
     * Registered with ProcessLifecycleOwner in onCreate, so its events describe the whole app
     * moving between foreground and background rather than any single activity.
     */
    private class AppLifecycleListener implements LifecycleObserver
    {
        /**
         * Pausing also cancels a still-pending delayed resume: returning to the foreground and
         * leaving again within 3 seconds leaves the monitor paused.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground()
        {
            pauseSessionMonitor();
        }

        /**
         * The resume is deferred by 3000 ms through mainHandler rather than done at once.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground()
        {
            resumeSessionMonitor();
        }
    }

    /**
     * Built during construction; the same instance is later handed to transportService in onCreate
     * through getAuthListener.
     */
    private final LoginSessionHandler authListener = new LoginSessionHandler(this);

    private com.fenvetro.dxmarket.client.config.ComponentProvider component;

    private final RepositoryCache dataStore = new RepositoryCache(this);

    private OrderNotifier navigationHost;

    private SessionMonitor sessionMonitor;
    private com.fenvetro.dxmarket.client.net.AddressHolder connection;

    private com.fenvetro.dxmarket.client.ui.notification.AlertNotifier fragmentRegistry;
    private DeferredRequestListener orderEditor;
    private com.fenvetro.dxmarket.client.analytics.TrackingSession analytics;
    /**
     * Keyed by reference, not equals; the values are placeholders and only the presence of a key
     * matters to hasIdentityTags.
     */
    private final Map<Object, Object> identityTags = new IdentityHashMap<>();
    private com.fenvetro.dxmarket.client.settings.AppPreferences cacheManager;

    private final ArchHolder sharedState = new ArchHolder();

    /**
     * Filled by the abstract createAnalyticsTracker while the object is being constructed, before
     * any subclass field initializers run, so implementations cannot rely on their own fields. Its
     * app id is what registerCrashReporting passes to AppCenter.
     */
    private final com.fenvetro.dxmarket.client.analytics.AnalyticsConfig analyticsTracker = createAnalyticsTracker();
    /**
     * Its callbacks are registered in onCreate before the navigator callbacks; isTrackedActivity,
     * onAppActivityResumed and isNavigationBusy all read its set.
     */
    private final ActivityTracker activityMonitor = new ActivityTracker();
    private LoginManager loginManager;

    public com.fenvetro.dxmarket.client.settings.AppPreferences getCacheManagerField() {
        return cacheManager;
    }

    public com.fenvetro.dxmarket.client.settings.AppPreferences getPreferences() {
        return getCacheManagerField();
    }

    /**
     * Given to the transport event handler built in onCreate; when run it flushes analytics, stops
     * the transport and asks the navigator to close its activity, in that order.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            flushAnalytics();
            transportService.stopTransport();
            getNavigator().closeActivity();
        }
    };

    // UI blocking

    private final static Semaphore uiPermit = new Semaphore(1);

    // Visibility support
    private final List<WeakReference<VisibilityListener>> visibilityListeners = new ArrayList<WeakReference<VisibilityListener>>();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the application;
     * delayed session-monitor resumes and every task from getThreadPoster go through it.
     */
    private Handler mainHandler = new Handler();
    /**
     * WeakReference does not override equals, so adding the same listener twice stores two entries
     * and it is then notified twice.
     */
    private Set<WeakReference<StatusListener>> statusListeners = new HashSet<WeakReference<StatusListener>>();
    /**
     * One holder per concrete class: registerConfig replaces any earlier holder of the same class.
     */
    private Map<Class<? extends com.fenvetro.dxmarket.client.conf.data.DataHolder>, com.fenvetro.dxmarket.client.conf.data.DataHolder> configCache = new HashMap<Class<? extends com.fenvetro.dxmarket.client.conf.data.DataHolder>, com.fenvetro.dxmarket.client.conf.data.DataHolder>();

    /**
     * Bits currently blocking the UI; blockUi sets them, enableUiFlags clears them, and the permit
     * is handed back when they reach zero.
     */
    private static long featureFlags = 0x00000000L;
    /**
     * Maps each single flag bit to the name describeFlags logs when awaitUiIdle times out.
     */
    private static final LongSparseArray<String> flagNames = new LongSparseArray<String>();

    static {
        flagNames.put(0x0001L, "HORIZONTAL_SCROLL");
        flagNames.put(0x0002L, "EDIT_MODE");
        flagNames.put(0x0004L, "CHART_SCROLL");
        flagNames.put(0x0008L, "GRID_ANIMATIONS");
        flagNames.put(0x0010L, "DETAILS_ANIMATION");
        flagNames.put(0x0020L, "TRANSITION_ANIMATION");
        flagNames.put(0x0040L, "SIDE_NAVIGATION_ANIMATION");
        flagNames.put(0x0080L, "LIST_SCROLLING");
        flagNames.put(0x0100L, "FULLSCREEN_ANIMATION");
        flagNames.put(0x0200L, "CHANGE_ANIMATION");
        flagNames.put(0x0400L, "CHANGE_COLUMNS_ANIMATION");
        flagNames.put(0x0800L,  "RECYCLER_ANIMATION");
        flagNames.put(0x1000L,  "TABLE_VIEW_ANIMATIONS");
        flagNames.put(0x2000L,  "SLIDER_SCROLL");
        flagNames.put(0x4000L,  "SLIDER_ANIMATION");
        // Runs once when the class loads, before any instance exists, so the cache storage is in
        // place before onCreate.
        CacheStorer.setStorage(new HashCacheStorage());
    }

    private ServerAddressDataHolder serverAddressHolder;
    private ContextHolder serviceRegistry;
    private TransportServiceManager transportService;
    private TransportController resumeTracker;
    /**
     * Volatile so the double-checked creation in getTransportRegistry publishes a fully built
     * registry; tearDownTransport sets it back to null.
     */
    private volatile DataRegistry transportRegistry;
    private volatile RunnableExecutor threadPoster;
    /**
     * Subscriptions saved by tearDownTransport and registered again on the next registry built by
     * getTransportRegistry; null when nothing is waiting.
     */
    private Vector<?> pendingListeners;

    private com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter watchlist;
    private com.fenvetro.dxmarket.client.account.DefaultStateModel activityStack;
    /** The search screens' mode, apart from the session's state. */
    private com.fenvetro.dxmarket.client.account.DefaultStateModel searchState;
    private com.fenvetro.dxmarket.client.ui.notification.NotificationQueue sceneRegistry;
    protected  abstract com.fenvetro.dxmarket.client.analytics.AnalyticsConfig createAnalyticsTracker();

    public com.fenvetro.dxmarket.client.analytics.AnalyticsConfig getAnalyticsTracker() {
        return analyticsTracker;
    }

    /**
     * Falls back to UNKNOWN when the package manager cannot find this package.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "UNKNOWN";
        }
    }

    private void registerCrashReporting() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("DXM", "Unable to obtain version name!");
        }
        // A missing version name or one ending in -SNAPSHOT skips AppCenter registration entirely.
        if (versionName == null || versionName.endsWith("-SNAPSHOT"))
            return;
        AppCenter.start(this, analyticsTracker.getAppId(), Analytics.class, Crashes.class);
        Log.i("DXM", "HockeyApp crash manager has been registered");
    }


    protected com.fenvetro.dxmarket.client.settings.SymbolPreferences createConfig(String marker) {
        return new com.fenvetro.dxmarket.client.settings.impl.SymbolPreferenceStore(this, marker);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the image loader, initial session, feed subscriber, alert notifier
        // strings, analytics and transport handler below are all obtained from this component.
        component = getNotificationHolder();
        sceneRegistry = component.getImageLoader(this);
        cacheManager = createCacheManager();
        // Created here, so getActiveConfig cannot be used before onCreate has run.
        configByKey = new HashMap<String, com.fenvetro.dxmarket.client.settings.SymbolPreferences>();
        AccountSession initialSession = (AccountSession) component.getPreferences(this);
        // Both state models start from the same initial session object; resetSession later resets
        // only activityStack.
        activityStack = new com.fenvetro.dxmarket.client.account.DefaultStateModel(initialSession);
        searchState = new com.fenvetro.dxmarket.client.account.DefaultStateModel(initialSession);
        navigationHost = new OrderNotifier(this);
        serviceRegistry = new ContextHolder(this);
        // serviceRegistry is created on the line above because the feed subscriber is built with
        // it.
        navigationHost.setListener(component.createFeedSubscriber(serviceRegistry, this, navigationHost));
        AlertNotifier rootScenChampion = new AlertNotifier(serviceRegistry, getComponent()
            .getStringProvider());
        fragmentRegistry = rootScenChampion;
        // Clearing first leaves the alert notifier as the only status listener when onCreate
        // finishes.
        statusListeners.clear();
        addStatusListener(rootScenChampion);
        registerActivityLifecycleCallbacks(activityMonitor.getCallbacks());
        // These callbacks use transportService and resumeTracker, which are assigned further down;
        // this works because activities are only started after the application's onCreate returns.
        registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override public void onActivityPaused(Activity activity) {
                if (activity instanceof AppCompatActivity) {
                    getNavigator().detachActivity((AppCompatActivity) activity);
                }
            }

            @Override public void onActivityResumed(Activity activity) {
                if (activity instanceof AppCompatActivity) {
                    AppCompatActivity appActivity = (AppCompatActivity) activity;
                    getNavigator().setActivity(appActivity);
                }
                // Runs for every resumed activity, including ones that are not AppCompatActivity.
                resumeTracker.resumeTransport();
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                if ( activity instanceof com.fenvetro.dxmarket.client.account.session.BindingCallback )
                    transportService.setConnectionListener((com.fenvetro.dxmarket.client.account.session.BindingCallback) activity);
            }
        });
        loginManager = new LoginManager(this);
        initAnalytics();
        connection = new com.fenvetro.dxmarket.client.net.AddressHolder();
        registerCrashReporting();
        sessionMonitor = new SessionMonitor(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
        transportService = new TransportServiceManager(this);
        // The handler is built from the context holder's context and given refreshTask and the
        // scene registry, so serviceRegistry and sceneRegistry must already exist here.
        transportService.setEventListener(getComponent().createTransportHandler(serviceRegistry.getContext(),
                                                                                transportService, refreshTask, sceneRegistry));
        transportService.setAuthListener(getAuthListener());
        resumeTracker = new TransportController(this);
    }

    private final Runnable resumeMonitorTask = new Runnable() {
        @Override
        public void run() {
            sessionMonitor.resume();
        }
    };

    /**
     * Removing the pending resume first means a delayed resume cannot undo this pause.
     */
    private void pauseSessionMonitor() {
        mainHandler.removeCallbacks(resumeMonitorTask);
        if (sessionMonitor != null) {
            sessionMonitor.pause();
        }
    }

    private void resumeSessionMonitor() {
        if (sessionMonitor != null) {
            // Nothing is posted until onCreate has created sessionMonitor.
            mainHandler.postDelayed(resumeMonitorTask, 3000);
        }
    }

    protected abstract com.fenvetro.dxmarket.client.config.ComponentProvider getNotificationHolder();

    public com.fenvetro.dxmarket.client.config.ComponentProvider getComponent() {
        return component;
    }

    /**
     * Double-checked lazy creation: the volatile read avoids locking once built, and the recheck
     * under the lock means only one registry is created. A fresh registry first takes back the
     * subscriptions kept by tearDownTransport, then the saved list is dropped so they are
     * registered only once.
     */
    public DataRegistry getTransportRegistry() {
        if (transportRegistry == null) {
            synchronized (this) {
                if (transportRegistry == null) {
                    transportRegistry = new DataRegistry();
                    if (pendingListeners != null) {
                        for (Object listener : pendingListeners) {
                            transportRegistry.register((DataSubscription) listener);
                        }
                        pendingListeners = null;
                    }
                }
            }
        }
        return transportRegistry;
    }

    public com.fenvetro.dxmarket.client.account.DefaultStateModel getActivityStack() {
        return activityStack;
    }

    public com.fenvetro.dxmarket.client.account.DefaultStateModel getSearchState() {
        return searchState;
    }

    /**
     * Dropping serverAddressHolder and watchlist makes their getters build new ones on next use;
     * searchState keeps its mode.
     */
    public synchronized void resetSession() {
        serverAddressHolder = null;
        watchlist = null;
        activityStack.reset();
    }

    /**
     * Keeps the current subscriptions in pendingListeners, detaches the change listener, restores
     * everything into a NullCacheStorage and unregisters each subscription by id before discarding
     * the registry. The next getTransportRegistry call builds a new registry and registers the
     * same subscriptions again. When no registry was built, only the order editor is forgotten.
     */
    public synchronized void tearDownTransport() {
        if (transportRegistry != null) {
            pendingListeners = transportRegistry.getAllSubscriptions();
            transportRegistry.setChangeListener((StateChangeListener) null);
            transportRegistry.restoreAll(new NullCacheStorage());
            for (Object listener : pendingListeners) {
                transportRegistry.unregister(((DataSubscription) listener).getId());
            }
            transportRegistry = null;
        }
        orderEditor = null;
    }

    /**
     * Same double-checked lazy creation as getTransportRegistry; the executor posts every task to
     * mainHandler, so a task runs later on that handler's thread even when execute is called from
     * it.
     */
    public RunnableExecutor getThreadPoster() {
        if (threadPoster == null) {
            synchronized (this) {
                if (threadPoster == null) {
                    threadPoster = new RunnableExecutor() {
                        @Override public void execute(Runnable task) {
                            mainHandler.post(task);
                        }
                    };
                }
            }
        }
        return threadPoster;
    }

    /**
     * True only when the activity stack's mode equals 32.
     */
    public boolean isSessionActive() {
        return getActivityStack().getMode() == 32;
    }

    /**
     * Built on first call, and again after resetSession clears it.
     */
    public ServerAddressDataHolder getServerAddressHolder() {
        if (serverAddressHolder == null) {
            serverAddressHolder = new ServerAddressDataHolder(this);
        }
        return serverAddressHolder;
    }

    public com.fenvetro.dxmarket.client.ui.notification.AlertNotifier getFragmentRegistry() {
        return fragmentRegistry;
    }

    public boolean isDebuggable() {
        return false;
    }

    public interface StatusListener {
        void onStatusChanged(FeedSubscriber subscriber, ElementList elements, int status);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean enabled, int id);
    }

    /**
     * Walks the weak references in insertion order, pruning any whose listener has been collected,
     * so a listener referenced only here may stop being called. A callback must not add listeners,
     * since the list is iterated live.
     */
    public void notifyVisibility(boolean enabled, int id) {
        Iterator<WeakReference<VisibilityListener>> iterator = visibilityListeners.iterator();
        while (iterator.hasNext()) {
            VisibilityListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onVisibilityChanged(enabled, id);
            }
        }
    }

    public void addVisibilityListener(VisibilityListener vl) {
        visibilityListeners.add(new WeakReference<VisibilityListener>(vl));
    }

    /**
     * Same pruning pass as notifyVisibility, but over a HashSet, so the order in which listeners
     * are called is not defined.
     */
    public void notifyStatus(FeedSubscriber subscriber, ElementList elements, int status) {
        Iterator<WeakReference<StatusListener>> iterator = statusListeners.iterator();
        while (iterator.hasNext()) {
            StatusListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onStatusChanged(subscriber, elements, status);
            }
        }
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(new WeakReference<StatusListener>(listener));
    }

    /**
     * Waits up to 10 seconds for the single permit and hands it straight back, so it only blocks
     * while blockUi holds the UI; on timeout it logs the names of the flags still set instead of
     * throwing, and returns either way.
     */
    public static void awaitUiIdle() throws InterruptedException {
        if (uiPermit.tryAcquire(10L, TimeUnit.SECONDS))
            uiPermit.release();
        else
            Log.e("DXM-TRANSPORT", "HeavyUI problem detected! Applied flags: [ " +
                                   describeFlags(featureFlags) + "]");
    }

    /**
     * Draining takes the permit whether or not it was free, and OR-ing keeps earlier flags:
     * blockUi(0x0002) then blockUi(0x0008) leaves flags 0x000A.
     */
    public static void blockUi(long flag) {
        uiPermit.drainPermits();
        featureFlags |= flag;
    }

    /**
     * Clears every flag at once; the availability check keeps the semaphore at one permit at most
     * when the UI is already open.
     */
    public static void enableUi() {
        featureFlags = 0x0000;
        if (uiPermit.availablePermits() == 0)
            uiPermit.release();
    }

    /**
     * Continuing 0x000A: enableUiFlags(0x0002) leaves 0x0008 and the UI stays blocked;
     * enableUiFlags(0x0008) reaches zero and releases the permit.
     */
    public static void enableUiFlags(long flag) {
        featureFlags &= ~flag;
        if (featureFlags == 0x0000 && uiPermit.availablePermits() == 0)
            uiPermit.release();
    }

    /**
     * Appends the name of each known bit set in flags, in ascending key order and each followed by
     * a space; 0x000A gives EDIT_MODE GRID_ANIMATIONS. Bits with no name are ignored.
     */
    private static String describeFlags(long flags) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < flagNames.size(); index++) {
            if ((flags & flagNames.keyAt(index)) != 0)
                sb.append(flagNames.valueAt(index)).append(" ");
        }
        return sb.toString();
    }

    public void registerConfig(com.fenvetro.dxmarket.client.conf.data.DataHolder newConf) {
        configCache.put(newConf.getClass(), newConf);
    }

    /**
     * A read-only view of the live map, so later registerConfig, releaseSearch or clearConfigCache
     * calls show through it.
     */
    public Map<Class<? extends com.fenvetro.dxmarket.client.conf.data.DataHolder>, com.fenvetro.dxmarket.client.conf.data.DataHolder> getConfigCache() {
        return Collections.unmodifiableMap(configCache);
    }

    /**
     * Drops the search screen's state once the search activity has finished.
     */
    public void releaseSearch() {
        configCache.remove(com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder.class);
    }

    public void clearConfigCache() {
        configCache.clear();
    }

    public void setOrderEditor(DeferredRequestListener orderEditor) {
        this.orderEditor = orderEditor;
    }

    public DeferredRequestListener getOrderEditor() {
        return orderEditor;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public com.fenvetro.dxmarket.client.net.AddressHolder getConnection() {
        return connection;
    }

    public LoginSessionHandler getAuthListener() {
        return authListener;
    }

    // The names the screen files use for the members beside them.

    public RepositoryCache getRepositories() {
        return getDataStore();
    }

    public RepositoryCache getServices() {
        return getDataStore();
    }

    public RepositoryCache getRepositoryProvider() {
        return getDataStore();
    }

    public DataRegistry getDataModel() {
        return getTransportRegistry();
    }

    public DataRegistry getDataFeed() {
        return getTransportRegistry();
    }

    public DataRegistry getRegistry() {
        return getTransportRegistry();
    }

    public DataRegistry getLiveObjects() {
        return getTransportRegistry();
    }

    public Map<Class<? extends com.fenvetro.dxmarket.client.conf.data.DataHolder>, com.fenvetro.dxmarket.client.conf.data.DataHolder> getDataHolders() {
        return getConfigCache();
    }

    public ContextHolder getContextProxy() {
        return getServiceRegistry();
    }

    public com.fenvetro.dxmarket.client.config.ComponentProvider getVendorFactory() {
        return getComponent();
    }

    public com.fenvetro.dxmarket.client.analytics.TrackingSession getAnalyticsManagerWrapper() {
        return getAnalytics();
    }

    public RepositoryCache getDataStore() {
        return dataStore;
    }

    public TransportServiceManager getTransportService() {
        return transportService;
    }

    public abstract Router getNavigator();

    /**
     * Tags are held strongly and compared by reference, so two equal but distinct objects count as
     * two tags, and adding one object twice needs only one remove.
     */
    public void addIdentityTag(Object tag) {
        identityTags.put(tag, "");
    }

    public void removeIdentityTag(Object tag) {
        identityTags.remove(tag);
    }

    public boolean hasIdentityTags() {
        return !identityTags.isEmpty();
    }

    protected void ensureAdvertisingId() {
        // Runs only when no device id is stored; the lookup happens on a new thread, and an empty
        // advertising id or any exception falls back to a random UUID.
        if (TextUtils.isEmpty(getCacheManagerField().deviceId().read(""))) {
            // Created on the calling thread so the result is written back there; that thread needs
            // a looper.
            final Handler handler = new Handler();
            new Thread() {
                @Override
                public void run() {
                    String id;
                    try {
                        id = AdvertisingIdClient.getAdvertisingIdInfo(DXMarketApplication.this).getId();
                        if (TextUtils.isEmpty(id)) {
                            id = UUID.randomUUID().toString();
                        }
                    } catch (Exception e) {
                        id = UUID.randomUUID().toString();
                    }
                    final String finalId = id;

                    // The preference write goes through the handler, so it happens on the calling
                    // thread rather than the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCacheManagerField().deviceId().set(finalId);
                        }
                    });
                }
            }.start();
        }
    }

    public SessionMonitor getSessionMonitorField() {
        return sessionMonitor;
    }

    public SessionMonitor getSessionMonitor() {
        return getSessionMonitorField();
    }

    public SessionMonitor getFullScreenFilterHolder() {
        return getSessionMonitorField();
    }

    /**
     * A BindingCallback activity becomes the transport's connection listener, and the context
     * holder is pointed at the activity in every case.
     */
    public void onAppActivityPaused(AppCompatActivity activity) {
        if (activity instanceof com.fenvetro.dxmarket.client.account.session.BindingCallback) {
            transportService
                .setConnectionListener((com.fenvetro.dxmarket.client.account.session.BindingCallback) activity);
        }
        serviceRegistry.setContext(activity);
    }

    /**
     * Falls back to the application as context only when the tracker reports no resumed activity
     * class.
     */
    public void onAppActivityResumed(AppCompatActivity activity) {
        if (!activityMonitor.hasActivities()) {
            serviceRegistry.setContext(this);
        }
    }
    public void onActivityAttached(AppCompatActivity activity) {
    }
    public void onActivityDetached(AppCompatActivity activity) {
    }

    public boolean isTrackedActivity(Activity activity) {
        return activityMonitor.isTrackedActivity(activity);
    }

    private void flushAnalytics() {
        getAnalytics().onStop();
    }

    public void hideKeyboard(View target) {
        if (target == null) return;
        InputMethodManager manager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public void showKeyboard(View target) {
        if (target == null) return;
        InputMethodManager manager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(target, 0);
    }

    /**
     * Gives the same answer as hasActivities: true while any activity class is resumed.
     */
    public boolean isNavigationBusy() {
        return activityMonitor.hasTrackedActivities();
    }

    protected void initAnalytics() {
        analytics = getComponent().getAnalytics();
    }

    public com.fenvetro.dxmarket.client.analytics.TrackingSession getAnalytics() {
        return analytics;
    }


    // Preferences support

    private Map<String, com.fenvetro.dxmarket.client.settings.SymbolPreferences> configByKey;

    /**
     * Uses PREVIEW_MARKER as the key when logged out and the current user's login otherwise, so
     * each user and the preview state get their own preferences object.
     */
    public com.fenvetro.dxmarket.client.settings.SymbolPreferences getActiveConfig() {
                return getCachedConfig(!getLoginManager().isLoggedIn() ?
            AccountSession.PREVIEW_MARKER :
                getSessionState().getUser().getLogin());
    }

    public ContextHolder getServiceRegistry() {
        return serviceRegistry;
    }

    protected com.fenvetro.dxmarket.client.settings.AppPreferences createCacheManager() {
        return new com.fenvetro.dxmarket.client.settings.impl.AppPreferenceStore(this);
    }

    public com.fenvetro.dxmarket.client.ui.notification.NotificationQueue getSceneRegistry()
    {
        return sceneRegistry;
    }

    public ArchHolder getSharedState()
    {
        return sharedState;
    }

    public OrderNotifier getNavigationHost()
    {
        return navigationHost;
    }

    /**
     * Built lazily and rebuilt after resetSession; building it may also create the transport
     * registry through createWatchlist.
     */
    public com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter getWatchlist() {
        if (watchlist == null) {
            watchlist = createWatchlist();
        }
        return watchlist;
    }

    /**
     * Both subscriptions come from getTransportRegistry, so they belong to whichever registry is
     * current when the presenter is built.
     */
    protected com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter createWatchlist() {
        return new com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter(this,
                new com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListResolver(this),
                new com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListBundleConverter(),
                new com.fenvetro.dxmarket.client.watchlist.view.DefaultViewFactory(getComponent().createPreferenceAdapter(this)),
                WatchlistContentsSubscription.getInstance(getTransportRegistry()),
                WatchlistsSubscription.getInstance(getTransportRegistry())
        );
    }

    /**
     * The session is whatever owner the activity stack holds, cast to AccountSession.
     */
    public AccountSession getSessionState() {
        return (AccountSession) getActivityStack().getOwner();
    }

    /**
     * Creates and caches a preferences object on the first request for a key; later requests for
     * that key return the same object, and entries are never removed here.
     */
    private com.fenvetro.dxmarket.client.settings.SymbolPreferences getCachedConfig(String userId) {
        com.fenvetro.dxmarket.client.settings.SymbolPreferences config = configByKey.get(userId);
        if (config == null) {
            config = createConfig(userId);
            configByKey.put(userId, config);
        }
        return config;
    }

}
