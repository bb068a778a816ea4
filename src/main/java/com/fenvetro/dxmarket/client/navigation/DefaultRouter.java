package com.fenvetro.dxmarket.client.navigation;

import c.a.y;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.radio.details.BroadcastDetailsNavigator;
import com.fenvetro.dxmarket.client.ui.recommendations.navigation.RecommendationsScreen;
import com.fenvetro.dxmarket.client.ui.recommendations.navigation.ReportScreenNavigator;
import com.fenvetro.dxmarket.client.ui.video.player.VideoPlayerNavigator;
import com.fenvetro.dxmobile.global.GlbApplication;

/**
 * Maps each screen id used by Router.open to a single Screen instance built here. The application
 * is cast to DXMarketApplication, so any other GlbApplication fails with ClassCastException. Ids
 * missing from this map are silently ignored by open.
 */
public final class DefaultRouter extends Router {
    public static final Companion companion = new Companion(null);

    public DefaultRouter(GlbApplication glbApplication) {
        super((DXMarketApplication) glbApplication, y.a(c.o.a("login", new LoginScreen(glbApplication)), c.o.a("newsDetails", new NewsNavigation((DXMarketApplication) glbApplication)), c.o.a("pinRequest", new PinRequestScreen()), c.o.a("orderEditor", new MarketDepthNavigation((DXMarketApplication) glbApplication)), c.o.a("orders", new OrderFilterNavigation((DXMarketApplication) glbApplication)), c.o.a("search", new SearchScreen((DXMarketApplication) glbApplication)), c.o.a("studiesList", new StudiesListScreen((DXMarketApplication) glbApplication)), c.o.a("alerts_editor", new AlertNavigation((DXMarketApplication) glbApplication)), c.o.a("alerts", new AlertsScreen((DXMarketApplication) glbApplication)), c.o.a("screen_order_editor_from_news", new OrderNavigation((DXMarketApplication) glbApplication)), c.o.a("recommendations", new RecommendationsScreen()), c.o.a("recommendation_details", new ReportScreenNavigator()), c.o.a("datePicker", new DatePickerNavigation((DXMarketApplication) glbApplication)), c.o.a("monthPicker", new MonthPickerNavigation()), c.o.a("video", new VideoPlayerNavigator()), c.o.a("broadcast_details", new BroadcastDetailsNavigator())));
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
