/*
 * Tracks which bottom tab is selected as a lazily created live SelectedTab that starts on the
 * default tab. Every selection goes through setSelectedTab, which diverts to the comments tab
 * until the cached comments-shown flag is set. onTabClicked selects the tab, then, when a login
 * manager is available, handles the one-time intro for three aggregation tabs; onTabsShown moves
 * between the market-info and big-chart tabs as the chart appears or disappears. Observers such as
 * TabSelectedObserver compare the selection with their own tag and take the renderer stored here.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import androidx.lifecycle.AndroidViewModel;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.NonNullLiveData;
import com.fenvetro.dxmarket.client.arch.NonNullMediatorLiveData;
import com.fenvetro.dxmarket.client.arch.SingleEventLiveData;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BottomTabsViewModel extends AndroidViewModel implements Repository {
    public static final String NEWS = "NEWS";
    public static final String COMMENTS = "COMMENTS";
    public static final String CHART = "BIG_CHART";
    public static final String MARKET_INFO_TAG = "MarketInfo";
    public static final String DEPTH_TAG = "Depth";
    public static final String TIME_AND_SALES = "TimeAndSales";
    public static final String ACCOUNT_METRICS_DATA_TAG = "AccountMetricsData";
    public static final String FUNDAMENTAL_DATA_TAG = "FundamentalData";
    public static final String PRICE_AGGREGATION = "PRICE_AGGREGATION";
    public static final String BROKERAGE_AGGREGATION = "BROKERAGE_AGGREGATION";
    public static final String CUSTODY_AGGREGATION = "CUSTODY_AGGREGATION";
    /**
     * Set from outside; TabSelectedObserver hands it to the state manager of the tab that is
     * currently selected.
     */
    public ViewStateRenderer renderer;
    private final DXMarketApplication app;
    private final String defaultTab;
    /**
     * Lazy so getDefaultTab is first called after construction: a subclass such as
     * GlbBottomTabsViewModel assigns its own default field only after super returns, and an eager
     * call would read that field as null.
     */
    private final Lazy<NonNullMediatorLiveData<SelectedTab>> tabSelectedUpdateDelegate;
    private final SingleEventLiveData<Unit> showTabIntro;
    private final NonNullLiveData<Boolean> isExpanded;
    public static final BottomTabsViewModel.Companion Companion = new BottomTabsViewModel.Companion(null);

    public final NonNullMediatorLiveData<SelectedTab> getTabSelectedUpdate() {
        return this.tabSelectedUpdateDelegate.getValue();
    }

    public final void setSelectedTab(String tag, boolean isFromUser) {
        // Until the tabs have been shown once, the comments tab is forced
        if (!this.app.getCacheManagerField().commentsTabShown().get()) {
            this.app.getCacheManagerField().commentsTabShown().set(true);
            // The flag is set before recursing, so the inner call takes the else branch; the
            // stored value is COMMENTS with isFromUser false whatever tag was asked for, and
            // without that order the recursion would never end.
            this.setSelectedTab("COMMENTS", false);
        } else {
            this.getTabSelectedUpdate().setValue(new SelectedTab(tag, isFromUser));
        }

    }

    protected String getDefaultTab() {
        return this.defaultTab;
    }

    public final ViewStateRenderer getRenderer() {
        return this.renderer;
    }

    public final void setRenderer(ViewStateRenderer renderer) {
        this.renderer = renderer;
    }

    public final SingleEventLiveData<Unit> getShowTabIntro() {
        return this.showTabIntro;
    }

    @Override
    public void init() {
    }

    public final NonNullLiveData<Boolean> isExpanded() {
        return this.isExpanded;
    }

    public final boolean isSelected(String tag) {
        // Intrinsics.areEqual is null-safe, so a null tag matches only a selection whose tag is
        // also null.
        return Intrinsics.areEqual(tag, ((SelectedTab) this.getTabSelectedUpdate().getValue()).getTag());
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    public final void onTabClicked(String tag) {
        // The selection is applied before the login check, so it happens even when the intro
        // handling below is skipped.
        this.setSelectedTab(tag, true);
        LoginManager loginManager = this.app.getLoginManager();
        if (loginManager.isAvailable()) {
            if (Intrinsics.areEqual(tag, "PRICE_AGGREGATION") && !this.app.getCacheManagerField().priceAggregationIntroShown().get()) {
                // Each intro block runs only while its cache flag is false; setting the flag right
                // after clear makes it fire on the first click of that tab only.
                this.showTabIntro.clear();
                this.app.getCacheManagerField().priceAggregationIntroShown().set(true);
            }

            if (Intrinsics.areEqual(tag, "BROKERAGE_AGGREGATION") && !this.app.getCacheManagerField().brokerAggregationIntroShown().get()) {
                this.showTabIntro.clear();
                this.app.getCacheManagerField().brokerAggregationIntroShown().set(true);
            }

            if (Intrinsics.areEqual(tag, "CUSTODY_AGGREGATION") && !this.app.getCacheManagerField().custodyAggregationIntroShown().get()) {
                this.showTabIntro.clear();
                this.app.getCacheManagerField().custodyAggregationIntroShown().set(true);
            }
        }

    }

    public final void onTabsShown(boolean chartShown) {
        // Recording the flag here means later setSelectedTab calls no longer divert to the
        // comments tab.
        this.app.getCacheManagerField().commentsTabShown().set(true);
        // Example: with the chart shown and MarketInfo selected, the selection becomes BIG_CHART;
        // with the chart hidden and BIG_CHART selected, it returns to MarketInfo; any other tag is
        // left alone.
        if (chartShown) {
            if (Intrinsics.areEqual(((SelectedTab) this.getTabSelectedUpdate().getValue()).getTag(), "MarketInfo")) {
                this.setSelectedTab("BIG_CHART", false);
            }
        } else if (Intrinsics.areEqual(((SelectedTab) this.getTabSelectedUpdate().getValue()).getTag(), "BIG_CHART")) {
            this.setSelectedTab("MarketInfo", false);
        }

    }

    @Override
    public void retire() {
    }

    public BottomTabsViewModel(DXMarketApplication app) {
        super(app);
        this.app = app;
        String initialTab;
        // Before the tabs have been shown once, the comments tab is the default; after that it is
        // market info.
        if (this.app.getCacheManagerField().commentsTabShown().get()) {
            initialTab = "MarketInfo";
        } else {
            initialTab = "COMMENTS";
        }

        this.defaultTab = initialTab;
        this.tabSelectedUpdateDelegate = LazyKt.lazy(new TabSelectionFactory());
        this.showTabIntro = new SingleEventLiveData<>();
        // Starts collapsed, with false as the initial value.
        this.isExpanded = new NonNullLiveData<>(false);
    }

    /**
     * Holds no members; the public constructor takes a DefaultConstructorMarker only to reach the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Called once by the lazy delegate on the first getTabSelectedUpdate, building the holder with
     * the default tab and isFromUser false.
     */
    private final class TabSelectionFactory implements Function0<NonNullMediatorLiveData<SelectedTab>> {
        public final NonNullMediatorLiveData<SelectedTab> create() {
            return new NonNullMediatorLiveData<>(new SelectedTab(BottomTabsViewModel.this.getDefaultTab(), false));
        }

        @Override
        public NonNullMediatorLiveData<SelectedTab> invoke() {
            return this.create();
        }
    }
}
