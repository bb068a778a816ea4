/*
 * Builds the app's router from a fixed table that maps string ids to screen objects. Each screen
 * is created once here and reused every time its id is opened. Most screens receive the
 * application cast to DXMarketApplication, so an application of another type fails with
 * ClassCastException while the table is built.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.radio.details.BroadcastDetailsNavigator;
import com.fenvetro.dxmarket.client.ui.recommendations.navigation.RecommendationsScreen;
import com.fenvetro.dxmarket.client.ui.recommendations.navigation.ReportScreenNavigator;
import com.fenvetro.dxmarket.client.ui.video.player.VideoPlayerNavigator;
import com.fenvetro.dxmobile.global.GlbApplication;

public final class DefaultRouter extends Router {
    /**
     * The companion holds nothing and exists only as a static instance.
     */
    public static final Companion companion = new Companion(null);

    public DefaultRouter(GlbApplication glbApplication) {
        // Arguments are evaluated before the parent constructor runs, so the LoginScreen
        // constructor already rejects a null application before the check below. Ids that are not
        // listed here are dropped by Router.open.
        super((DXMarketApplication) glbApplication, MapsKt.mapOf(TuplesKt.to("login", new LoginScreen(glbApplication)), TuplesKt.to("newsDetails", new NewsNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("pinRequest", new PinRequestScreen()), TuplesKt.to("orderEditor", new MarketDepthNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("orders", new OrderFilterNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("search", new SearchScreen((DXMarketApplication) glbApplication)), TuplesKt.to("studiesList", new StudiesListScreen((DXMarketApplication) glbApplication)), TuplesKt.to("alerts_editor", new AlertNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("alerts", new AlertsScreen((DXMarketApplication) glbApplication)), TuplesKt.to("screen_order_editor_from_news", new OrderNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("recommendations", new RecommendationsScreen()), TuplesKt.to("recommendation_details", new ReportScreenNavigator()), TuplesKt.to("datePicker", new DatePickerNavigation((DXMarketApplication) glbApplication)), TuplesKt.to("monthPicker", new MonthPickerNavigation()), TuplesKt.to("video", new VideoPlayerNavigator()), TuplesKt.to("broadcast_details", new BroadcastDetailsNavigator())));
        Intrinsics.checkNotNullParameter(glbApplication, "app");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
