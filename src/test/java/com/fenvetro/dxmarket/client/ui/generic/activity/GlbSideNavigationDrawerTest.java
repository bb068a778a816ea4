/*
 * Goes through the logged-in drawer item by item and checks the fragment each one shows, using
 * open to expand a collapsed group first. A second test opens two Help pages in a row and checks
 * the title, the loaded address and where back leads. A third test goes through the application's
 * Navigator with order-filter parameters instead of the drawer. Every test starts from the demo
 * login in setUp and closes the driver in tearDown.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.webkit.WebView;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.UserInfoLO;
import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoFragment;
import com.fenvetro.dxmarket.client.ui.account.orders.OrdersFragment;
import com.fenvetro.dxmarket.client.ui.account.portfolio.PortfolioFragment;
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.ModelPortfolioFragment;
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListScreen;
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment;
import com.fenvetro.dxmarket.client.ui.contactus.ContactUsFragment;
import com.fenvetro.dxmarket.client.ui.feed.markets.MarketsFragment;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransfersCashFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.GlbMoneyTransfersCollateralFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.history.MoneyTransfersHistoryFragment;
import com.fenvetro.dxmarket.client.ui.news.NewsFragment;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment;
import com.fenvetro.dxmarket.client.ui.radio.platform.BroadcastsListFragment;
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationsFragment;
import com.fenvetro.dxmarket.client.ui.video.list.VideoListScreen;
import com.fenvetro.dxmarket.client.ui.web.WebPageFragment;
import com.fenvetro.dxmobile.global.StartDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The drawer of the logged-in main screen: each item opens its own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class GlbSideNavigationDrawerTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void eachLoggedInItemOpensItsScreen() {
        // A group of 0 marks a top-level item. The Transfers and Help items below pass their
        // group, so open can expand it when the item is not visible.
        open(0, R.string.menu_news, NewsFragment.class);
        open(0, R.string.menu_recommendations, RecommendationsFragment.class);
        open(0, R.string.menu_model_portfolio, ModelPortfolioFragment.class);
        open(0, R.string.menu_markets, MarketsFragment.class);
        open(0, R.string.menu_depth, GlbAnalysisFragment.class);
        open(0, R.string.menu_portfolio, PortfolioFragment.class);
        open(0, R.string.menu_buy_sell, OrderEditorFragment.class);
        open(0, R.string.menu_orders, OrdersFragment.class);
        open(0, R.string.menu_alerts, AlertsListScreen.class);
        open(0, R.string.menu_account, AccountInfoFragment.class);
        open(0, R.string.menu_video, VideoListScreen.class);
        open(0, R.string.menu_radio, BroadcastsListFragment.class);
        open(R.string.menu_transfers, R.string.menu_collateral, GlbMoneyTransfersCollateralFragment.class);
        open(R.string.menu_transfers, R.string.menu_cash, MoneyTransfersCashFragment.class);
        open(R.string.menu_transfers, R.string.ab_money_transfers_history, MoneyTransfersHistoryFragment.class);
        open(R.string.menu_help, R.string.menu_contact_us, ContactUsFragment.class);
        // The three Help pages all show WebPageFragment, so here each item is only checked to open
        // a web page, not which one.
        open(R.string.menu_help, R.string.nav_about_us, WebPageFragment.class);
        open(R.string.menu_help, R.string.nav_disclaimer, WebPageFragment.class);
        open(R.string.menu_help, R.string.nav_protection_law, WebPageFragment.class);
    }

    @Test
    public void aHelpPageOpenedAfterAnotherShowsTheSecond() {
        // The fragment classes shown before the pages are kept, to compare with what back leads
        // to.
        List<Class<?>> before = device.shownFragments();
        // the pages' addresses come with the user's session data, which arrives after the login
        UserInfoLO info = UserInfoLO.getDefault(((DXMarketApplication) device.activity().getApplication()).getTransportRegistry());
        // The wait is on one session value being present, so both pages are opened after that data
        // has arrived.
        assertTrue(device.waitFor(() -> info.getSessionData().getValue(".about_gedik_url") != null));
        open(R.string.menu_help, R.string.nav_about_us, WebPageFragment.class);
        open(R.string.menu_help, R.string.nav_disclaimer, WebPageFragment.class);
        // The title and the WebView's last loaded address show that the second page replaced the
        // first in the same web_view.
        assertEquals("Disclaimer", device.activity().getTitle().toString());
        WebView page = device.activity().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/help/disclaimer.html", shadowOf(page).getLastLoadedUrl());
        // The drawer is given time to close before back is pressed.
        device.waitFor(() -> !device.drawer().isDrawerOpen(Gravity.START));
        device.activity().onBackPressed();
        // back leaves the pages for the screen before them
        assertTrue(device.waitFor(() -> device.shownFragments().equals(before)));
    }

    @Test
    public void filledOrdersOpenThePortfolioOfTheAskedInstrumentType() {
        // navigate takes a route name and a parameter map. The filled filter together with the
        // derivatives type must land on the portfolio, not on the orders list.
        Map<String, Object> data = new HashMap<>();
        data.put("param_order_filter", OrderStatusFilter.FILLED);
        data.put("param_order_instrument_type", InstrumentType.DERIVATIVES);
        ((DXMarketApplication) device.activity().getApplication()).getNavigator().navigate("orders", data);
        assertTrue(device.waitFor(() -> device.shownFragments().contains(PortfolioFragment.class)));
        // the portfolio names the type it shows
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Positions of")));
        // shownTexts is one string, so contains matches a substring: the wait lets any label
        // starting with Positions of pass, and this check then asks for the derivatives one.
        assertTrue(device.shownTexts(), device.shownTexts().contains("Positions of Derivatives"));
    }

    /** Opens the drawer, expands the group if its item isn't shown, taps the item and checks the screen shown. */
    private void open(int group, int item, Class<?> screen) {
        // The label is read from the string resource, so the lookup by text follows the resources
        // in use.
        String name = device.activity().getString(item);
        // The drawer is opened without animation, then idle is called before the items are looked
        // up by text.
        device.drawer().openDrawer(Gravity.START, false);
        device.idle();
        // A group of 0 never taps a group. Otherwise the group is tapped only when the item is not
        // visible, so a group left expanded by an earlier call is not tapped again.
        if (group != 0 && device.shownText(name) == null) {
            device.tap(device.activity().getString(group));
        }
        device.tap(name);
        // The failure message names the item and the fragments shown, which tells which item
        // opened the wrong screen.
        assertTrue(name + " opened " + device.shownFragments(),
            device.waitFor(() -> device.shownFragments().contains(screen)));
    }
}
