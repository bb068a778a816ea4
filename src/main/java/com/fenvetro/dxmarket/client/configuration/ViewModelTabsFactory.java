/*
 * Maps a screen token to the view holders that screen needs. The token is compared in turn with
 * the canonical class names of a fixed set of screens. A match builds that screen's holders over
 * the same root view, lifecycle owner and token, and an unmatched token yields an empty list. Most
 * screens get a single holder. The news screen gets two. The analysis screen gets eight quote,
 * chart, market and news holders, whose makeup and tab set depend on whether it is shown as a
 * dialog.
 */
package com.fenvetro.dxmarket.client.configuration;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ViewHolderFactory;
import com.fenvetro.dxmarket.client.analytics2.ScreenTabs;
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment;
import com.fenvetro.dxmarket.client.ui.bottom.BottomSheetScreen;
import com.fenvetro.dxmarket.client.ui.chart.BigChartTab;
import com.fenvetro.dxmarket.client.ui.chart.QuoteChartScreen;
import com.fenvetro.dxmarket.client.ui.chartsettings.ChartSettingsView;
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthPresenter;
import com.fenvetro.dxmarket.client.ui.market.info.MarketInfoPresenter;
import com.fenvetro.dxmarket.client.ui.news.NewsCategoriesPresenter;
import com.fenvetro.dxmarket.client.ui.news.NewsFragment;
import com.fenvetro.dxmarket.client.ui.news.NewsListView;
import com.fenvetro.dxmarket.client.ui.news.NewsTabViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderChainHintViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationDialog;
import com.fenvetro.dxmarket.client.ui.quote.details.QuoteDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.radio.broadcast.BroadcastListViewHolder;
import com.fenvetro.dxmarket.client.ui.radio.broadcast.BroadcastViewHolder;
import com.fenvetro.dxmarket.client.ui.radio.platform.BroadcastDetailsFragment;
import com.fenvetro.dxmarket.client.ui.radio.platform.BroadcastsListFragment;
import com.fenvetro.dxmarket.client.ui.recommendations.adapter.ReportDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.recommendations.adapter.RecommendationsView;
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationDetailsFragment;
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationsFragment;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionFragment;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionPresenter;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsView;
import com.fenvetro.dxmarket.client.ui.tabs.Tab;
import com.fenvetro.dxmarket.client.ui.video.filters.VideoListScreen;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.config.ComponentProvider;
import com.fenvetro.dxmobile.global.GlbApplication;
import com.fenvetro.dxmobile.global.R;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelTabsFactory implements ViewHolderFactory {

    /**
     * Used only to reach the vendor factory's value formatter, which goes to the order chain hint
     * holder and to both market info presenters.
     */
    private final GlbApplication application;


    public ViewModelTabsFactory(GlbApplication app) {
        // Rejects a null application at construction, so the vendor factory lookups below can
        // dereference it without a check.
        Intrinsics.checkParameterIsNotNull(app, "app");
        this.application = app;
    }

    @Override
    public List<ViewHolder<? extends ViewModel>> createViewHolders(View rootView, LifecycleOwner lifecycleOwner,
        String token, boolean isDialog)
    {
        // The three object parameters fail fast with their names. isDialog is primitive and needs
        // no check.
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(token, "token");
        // Tokens are canonical class names. getCanonicalName is null only for classes without one,
        // such as local or anonymous classes, and each such check turns that case into a
        // NullPointerException before the comparison.
        final String name = NewsFragment.class.getCanonicalName();
        if (name == null) {
            Intrinsics.throwNpe();
        }
        final List list;
        // areEqual is a null-safe equality test. For example, a token equal to NewsFragment's
        // canonical name matches here and returns at once without the later checks.
        if (Intrinsics.areEqual(token, name)) {
            // The news screen gets the categories presenter and then the list view. Both share the
            // root view, so each presumably finds its own child views inside it.
            list = CollectionsKt.listOf(
                (new NewsCategoriesPresenter(rootView, lifecycleOwner, token)),
                (new NewsListView(rootView, lifecycleOwner, token)));
        }
        else {

            // Set by each branch that builds one holder and wrapped in a one-element list at the
            // end. The analysis branch and the no-match branch return directly and never assign
            // it.
            ViewHolder viewHolder;
            String screenName = OrderConfirmationDialog.class.getCanonicalName();
            if (screenName == null) {
                Intrinsics.throwNpe();
            }
            if (Intrinsics.areEqual(token, screenName)) {
                // Both the vendor factory and its formatter are checked for null with named
                // messages before the formatter reaches OrderChainHintViewHolder.
                ComponentProvider vendorFactory = this.application.getVendorFactory();
                Intrinsics.checkExpressionValueIsNotNull((Object) vendorFactory, "app.vendorFactory");
                ValueFormatter valuesFormatter = vendorFactory.getValuesFormatter();
                Intrinsics.checkExpressionValueIsNotNull((Object) valuesFormatter, "app.vendorFactory.valuesFormatter");
                viewHolder = (new OrderChainHintViewHolder(rootView, lifecycleOwner, token, valuesFormatter));
            }
            else {
                screenName = ThemeSelectionFragment.class.getCanonicalName();
                if (screenName == null) {
                    Intrinsics.throwNpe();
                }
                if (Intrinsics.areEqual(token, screenName)) {
                    viewHolder = new ThemeSelectionPresenter(rootView, lifecycleOwner, token);
                }
                else {
                    screenName = GlbAnalysisFragment.class.getCanonicalName();
                    if (screenName == null) {
                        Intrinsics.throwNpe();
                    }
                    // The analysis screen returns its own list straight from this branch, because
                    // it needs many holders instead of the single one that the shared ending
                    // wraps.
                    if (Intrinsics.areEqual(token, screenName)) {
                        // The dialog variant has four tabs. linkedMapOf keeps insertion order, so
                        // the tabs run BIG_CHART, MarketInfo, Depth, NEWS. Each map key equals the
                        // id given as the first Tab argument.
                        if (isDialog) {
                            LinkedHashMap tabsData = MapsKt.linkedMapOf(
                                TuplesKt.to("BIG_CHART",  new Tab("BIG_CHART", ScreenTabs.tabCounterpartyAggregations, R.drawable.gedik_ic_chart, R.string.tab_counterparty_chart)),
                                TuplesKt.to("MarketInfo", new Tab("MarketInfo", ScreenTabs.tabMarketInfo, R.drawable.global_ic_market_info, R.string.tab_info)),
                                TuplesKt.to("Depth", new Tab("Depth", ScreenTabs.tabMarketDepth, R.drawable.global_ic_depth, R.string.tab_depth)),
                                TuplesKt.to("NEWS", new Tab("NEWS", ScreenTabs.tabNews, R.drawable.global_ic_news, R.string.tab_news)));
                            // The dialog list has eight holders, with BottomTabsView first. It
                            // includes BigChartTab for the extra BIG_CHART tab and has no
                            // BottomSheetScreen.
                            return CollectionsKt.listOf(
                                (new BottomTabsView(rootView, lifecycleOwner, token, tabsData, isDialog)),
                                (new QuoteDetailsViewHolder(rootView, lifecycleOwner, token)),
                                (new QuoteChartScreen(rootView, lifecycleOwner, token)),
                                (new ChartSettingsView(rootView, lifecycleOwner, token)),
                                (new MarketInfoPresenter(rootView, lifecycleOwner, token, application.getVendorFactory().getValuesFormatter())),
                                (new MarketDepthPresenter(rootView, lifecycleOwner, token)),
                                (new NewsTabViewHolder(rootView, lifecycleOwner, token)),
                                (new BigChartTab(rootView, lifecycleOwner, token)));
                        }
                        else {
                            // The non-dialog variant has three tabs, MarketInfo, Depth and NEWS,
                            // and leaves out BIG_CHART.
                            LinkedHashMap tabsData = MapsKt.linkedMapOf(
                                TuplesKt.to("MarketInfo", new Tab("MarketInfo", ScreenTabs.tabMarketInfo, R.drawable.global_ic_market_info, R.string.tab_info)),
                                TuplesKt.to("Depth", new Tab("Depth", ScreenTabs.tabMarketDepth, R.drawable.global_ic_depth, R.string.tab_depth)),
                                TuplesKt.to("NEWS", new Tab("NEWS", ScreenTabs.tabNews, R.drawable.global_ic_news, R.string.tab_news)));
                            // This list also has eight holders. It adds BottomSheetScreen, drops
                            // BigChartTab, and places BottomTabsView near the end rather than
                            // first.
                            return CollectionsKt.listOf(
                                (new QuoteDetailsViewHolder(rootView, lifecycleOwner, token)),
                                (new QuoteChartScreen(rootView, lifecycleOwner, token)),
                                (new ChartSettingsView(rootView, lifecycleOwner, token)),
                                (new MarketInfoPresenter(rootView, lifecycleOwner, token, application.getVendorFactory().getValuesFormatter())),
                                (new MarketDepthPresenter(rootView, lifecycleOwner, token)),
                                (new BottomSheetScreen(rootView, lifecycleOwner, token)),
                                (new BottomTabsView(rootView, lifecycleOwner, token, tabsData, isDialog)),
                                (new NewsTabViewHolder(rootView, lifecycleOwner, token)));
                        }
                    }
                    else {
                        // Recommendations list screen, handled with one holder.
                        String recommendationsName = RecommendationsFragment.class.getCanonicalName();
                        if (recommendationsName == null) {
                            Intrinsics.throwNpe();
                        }
                        if (Intrinsics.areEqual(token, recommendationsName)) {
                            viewHolder = new RecommendationsView(rootView, lifecycleOwner, token);
                        }
                        else {
                            // Recommendation details screen, handled with one holder.
                            String recommendationDetailsName = RecommendationDetailsFragment.class.getCanonicalName();
                            if (recommendationDetailsName == null) {
                                Intrinsics.throwNpe();
                            }
                            if (Intrinsics.areEqual(token, recommendationDetailsName)) {
                                viewHolder = new ReportDetailsViewHolder(rootView, lifecycleOwner, token);
                            }
                            else {
                                // The token is matched against VideoListScreen in the video.list
                                // package. The holder built below is the VideoListScreen imported
                                // from video.filters. The two share a simple name, so the matched
                                // class is written out in full.
                                String videoListName = com.fenvetro.dxmarket.client.ui.video.list.VideoListScreen.class.getCanonicalName();
                                if (videoListName == null) {
                                    Intrinsics.throwNpe();
                                }
                                if (Intrinsics.areEqual(token, videoListName)) {
                                    viewHolder = new VideoListScreen(rootView, lifecycleOwner, token);
                                }
                                else {
                                    // Broadcast list screen, handled with one holder.
                                    String broadcastsListName = BroadcastsListFragment.class.getCanonicalName();
                                    if (broadcastsListName == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    if (Intrinsics.areEqual(token, broadcastsListName)) {
                                        viewHolder = new BroadcastListViewHolder(rootView, lifecycleOwner, token);
                                    }
                                    else {
                                        // Broadcast details screen, the last token checked.
                                        String broadcastDetailsName = BroadcastDetailsFragment.class.getCanonicalName();
                                        if (broadcastDetailsName == null) {
                                            Intrinsics.throwNpe();
                                        }
                                        if (Intrinsics.areEqual(token, broadcastDetailsName)) {
                                            viewHolder = new BroadcastViewHolder(rootView, lifecycleOwner, token);
                                        }
                                        else {
                                            // A token that matches no known screen returns an
                                            // empty list here and skips the one-element wrapping
                                            // below.
                                            return CollectionsKt.emptyList();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            list = CollectionsKt.listOf(viewHolder);
        }
        // The list is built raw, so it is cast to the declared generic type without a runtime
        // check on its elements.
        return (List<ViewHolder<? extends ViewModel>>) list;
    }
}
