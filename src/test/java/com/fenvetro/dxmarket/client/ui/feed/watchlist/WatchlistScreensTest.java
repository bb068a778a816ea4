package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup.SetupColumnsFragment;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.configure.SwitchToWatchListFragment;
import com.fenvetro.dxmarket.client.ui.search.GlbSearchActivity;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The markets menu and the watchlists that it opens, from the drawer after the demo login, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class WatchlistScreensTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Markets");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("My watchlists") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private WatchlistsSubscription watchlists() {
        return WatchlistsSubscription.getInstance(((DXMarketApplication) RuntimeEnvironment.getApplication()).getTransportRegistry());
    }

    private void openMyWatchlists() {
        device.tap("My watchlists");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(SwitchToWatchListFragment.class)
            && device.shownText("Favourites") != null));
    }

    private void rename(String name) {
        device.tap("Rename");
        ((EditText) device.activity().findViewById(R.id.watchlistNameEditor)).setText(name);
        device.tap("Done");
    }

    @Test
    public void marketsRowOpensItsWatchlistWithTheQuotes() {
        device.tap("Gainers");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistFragment.class)
            && device.shownText("AAPL") != null && device.shownText("XAUUSD") != null));
        assertNull(device.shownText("EURUSD"));
    }

    @Test
    public void settingsItemOpensTheColumnsSetup() {
        device.tap("Gainers");
        assertTrue(device.waitFor(() -> device.activity().findViewById(521) != null && device.shownText("AAPL") != null));

        device.tap(device.activity().findViewById(521));

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(SetupColumnsFragment.class)
            && device.shownText("Percent change") != null));
    }

    @Test
    public void searchFromTheDepthScreenFindsBySymbolAndShowsAnEmptyResult() {
        device.openFromDrawer("Depth");
        assertTrue(device.waitFor(() -> device.activity().findViewById(343) != null));
        device.tap(device.activity().findViewById(343));
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbSearchActivity));

        EditText input = device.activity().findViewById(R.id.searchInput);
        input.setText("USD");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("EURUSD") != null && device.shownText("USDJPY") != null));
        input.setText("NOSUCH");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("EURUSD") == null));
    }

    @Test
    public void myWatchlistsSwitchesToTheTappedList() {
        openMyWatchlists();
        View row = device.shownText("Favourites");
        long now = SystemClock.uptimeMillis();
        float[] at = {row.getWidth() / 2f, row.getHeight() / 2f};
        View group = device.activity().findViewById(R.id.watchlistActionGroup);
        group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, group.getWidth() / 3f, at[1], 0));
        group.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, group.getWidth() / 3f, at[1], 0));
        device.idle();

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistFragment.class)
            && device.shownText("EURUSD") != null));
    }

    @Test
    public void renameReachesTheServerAndABlankNameIsIgnored() {
        openMyWatchlists();

        rename("   ");
        assertNotNull(device.shownText("Favourites"));

        rename("Tech");
        assertTrue(device.shownTexts(), device.waitFor(() -> "Tech".equals(watchlists().postEvent(1).getName())));
        assertNotNull(device.shownText("Tech"));
    }

    @Test
    public void removeAsksFirstThenTheServerDropsTheList() {
        openMyWatchlists();

        device.tap("Remove");
        assertEquals("Delete this watchlist?", ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.idle();

        assertTrue(device.shownTexts(), device.waitFor(() -> watchlists().isUpToDate() && watchlists().postEvent(1) == null));
        assertNull(device.shownText("Favourites"));
    }
}
