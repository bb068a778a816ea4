/*
 * Walks the markets and watchlist screens after the demo login. setUp opens Markets from the
 * drawer and waits for its My watchlists row. Each test then taps rows, drawer items or views by
 * id, and waits on the shown texts and fragment classes that StartDriver reports. Several tests
 * also read WatchlistsSubscription from the application's transport registry, to check that a
 * rename, a removal or a new list reached the server side. The helpers share the one device field:
 * openMyWatchlists leads into the list switcher, rename drives its name editor, and pick adds a
 * search result to a list being built.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup.SetupColumnsFragment;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.configure.SwitchToWatchListFragment;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.edit.WatchlistEditFragment;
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
        // The login's boolean result is asserted, so the drawer step runs only after a successful
        // demo login.
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Markets");
        // Passing shownTexts as the assert message puts the texts on screen into the failure
        // report when the wait fails.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("My watchlists") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    /**
     * Fetched anew on each call from the running application's transport registry. Tests read
     * postEvent and isUpToDate from it.
     */
    private WatchlistsSubscription watchlists() {
        return WatchlistsSubscription.getInstance(((DXMarketApplication) RuntimeEnvironment.getApplication()).getTransportRegistry());
    }

    /**
     * Waits for the switcher fragment and its Favourites row together, so callers can tap
     * Favourites, Rename or Remove right after.
     */
    private void openMyWatchlists() {
        device.tap("My watchlists");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(SwitchToWatchListFragment.class)
            && device.shownText("Favourites") != null));
    }

    /**
     * Types the name straight into the editor view found by id and confirms with Done. It waits
     * for nothing, so callers check the outcome themselves, with waitFor where the server must
     * answer.
     */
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
        // EURUSD, which the Favourites list shows in other tests, must be missing here, so the
        // table holds the Gainers rows only.
        assertNull(device.shownText("EURUSD"));
    }

    @Test
    public void rowOfAnUntradableInstrumentOpensItsQuoteAndATradableOneTheOrderEditor() {
        device.tap("Losers");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("USDJPY") != null && device.shownText("MSFT") != null));

        // An untradable row such as USDJPY leads to the analysis screen with its quote. After back
        // brings the Losers list again, MSFT leads to the order editor instead.
        device.tap("USDJPY");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(GlbAnalysisFragment.class)
            && device.shownText("151,204") != null));
        // Back must bring the list again before MSFT can be tapped, hence the wait on its text.
        device.activity().onBackPressed();
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("MSFT") != null));
        device.tap("MSFT");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(OrderEditorFragment.class)));
    }

    @Test
    public void settingsItemOpensTheColumnsSetupWhereADraggedColumnTakesItsPlaceInTheTable() {
        device.tap("Gainers");
        // The settings item is reached by its numeric id, so the wait needs that view attached,
        // along with a quote row, before the tap.
        assertTrue(device.waitFor(() -> device.activity().findViewById(521) != null && device.shownText("AAPL") != null));

        device.tap(device.activity().findViewById(521));

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(SetupColumnsFragment.class)
            && device.shownText("Percent change") != null));
        // Dragging Ask onto Last reorders the columns. After back, the table header must read
        // Symbol, Ask, Last in that order, matched as one joined text.
        device.drag(device.shownText("Ask"), device.shownText("Last"));
        device.activity().onBackPressed();
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Symbol | Ask | Last |")));
    }

    @Test
    public void searchFromTheDepthScreenFindsBySymbolAndShowsAnEmptyResult() {
        device.openFromDrawer("Depth");
        // The search is opened from a view of the Depth screen found by numeric id. It starts
        // another activity, so the wait checks the activity's type.
        assertTrue(device.waitFor(() -> device.activity().findViewById(343) != null));
        device.tap(device.activity().findViewById(343));
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbSearchActivity));

        EditText input = device.activity().findViewById(R.id.searchInput);
        // Setting the input's text drives the search with no key events. USD must match both
        // EURUSD and USDJPY, and NOSUCH must clear those results again.
        input.setText("USD");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("EURUSD") != null && device.shownText("USDJPY") != null));
        input.setText("NOSUCH");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("EURUSD") == null));
    }

    @Test
    public void myWatchlistsSwitchesToTheTappedList() {
        openMyWatchlists();
        device.tap("Favourites");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistFragment.class)
            && device.shownText("EURUSD") != null));
    }

    @Test
    public void editItemOpensTheEditorWhoseRemovedRowLeavesTheListOnBack() {
        openMyWatchlists();
        device.tap("Favourites");
        // The edit item is found by numeric id, and XAUUSD is awaited so the list is filled before
        // the editor opens.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.activity().findViewById(522) != null && device.shownText("XAUUSD") != null));

        device.tap(device.activity().findViewById(522));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistEditFragment.class)
            && device.shownText("XAUUSD") != null));
        // StartDriver.row gives the row that holds the XAUUSD text, so the delete button pressed
        // is the one on that row, not the first in the list.
        device.tap(StartDriver.row(device.shownText("XAUUSD")).findViewById(R.id.delete_button));
        // The removal is checked only after back, on the watchlist screen: the other two rows stay
        // and XAUUSD is gone.
        device.activity().onBackPressed();

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistFragment.class)
            && device.shownText("EURUSD") != null && device.shownText("AAPL") != null && device.shownText("XAUUSD") == null));
    }

    @Test
    public void renameReachesTheServerAndABlankNameIsIgnored() {
        openMyWatchlists();

        // A name of spaces only must leave the list named Favourites; this is checked at once,
        // with no wait.
        rename("   ");
        assertNotNull(device.shownText("Favourites"));

        rename("Tech");
        // The name is read from postEvent(1) of the subscription, so this passes only once the
        // server side reports the new name, not just the screen.
        assertTrue(device.shownTexts(), device.waitFor(() -> "Tech".equals(watchlists().postEvent(1).getName())));
        assertNotNull(device.shownText("Tech"));
    }

    @Test
    public void removeAsksFirstThenTheServerDropsTheList() {
        openMyWatchlists();

        device.tap("Remove");
        // The message is read through android.R.id.message, the id AlertDialog uses for its
        // message text.
        assertEquals("Delete this watchlist?", ((TextView) device.dialog().findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.idle();

        // The removal counts only once the subscription reports it is up to date and it has
        // nothing left at postEvent(1).
        assertTrue(device.shownTexts(), device.waitFor(() -> watchlists().isUpToDate() && watchlists().postEvent(1) == null));
        assertNull(device.shownText("Favourites"));
    }

    /** Taps the add box of the search result that shows the symbol. */
    private void pick(String query, String symbol) {
        ((EditText) device.activity().findViewById(R.id.searchInput)).setText(query);
        // Each call replaces the query, so picks made from different searches add up in the list
        // being built.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText(symbol) != null));
        // checkbox_instrument on the symbol's row is the add box for that instrument.
        device.tap(StartDriver.row(device.shownText(symbol)).findViewById(R.id.checkbox_instrument));
    }

    @Test
    public void createItemNamesAListWhoseSearchPicksReachTheServer() {
        openMyWatchlists();
        // The create item is reached by numeric id. The blank name comes first: after OK the
        // activity must still be the side navigation one, so no search opens for a nameless list.
        device.tap(device.activity().findViewById(532));
        ((EditText) device.dialog().findViewById(R.id.watchlist_name_input)).setText("  ");
        ((androidx.appcompat.app.AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.idle();
        assertTrue(device.activity() instanceof com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity);

        device.tap(device.activity().findViewById(532));
        ((EditText) device.dialog().findViewById(R.id.watchlist_name_input)).setText("Metals");
        ((androidx.appcompat.app.AlertDialog) device.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.idle();
        // A real name moves on to the search activity, where the picks are added before back
        // returns to the list switcher.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.activity() instanceof GlbSearchActivity));
        pick("XAU", "XAUUSD");
        pick("EUR", "EURUSD");
        device.activity().onBackPressed();
        device.idle();

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Metals") != null));
        // The new list is read at postEvent(2) of the subscription, after Favourites at 1.
        assertEquals("Metals", watchlists().postEvent(2).getName());
        device.tap("Metals");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(WatchlistFragment.class)
            && device.shownText("XAUUSD") != null && device.shownText("EURUSD") != null));
        // AAPL is in Favourites but was not picked, so its absence shows that the new list holds
        // only the two picks.
        assertNull(device.shownText("AAPL"));
    }

    @Test
    public void searchResultOpensItsQuoteAndTheQueryIsKeptAmongRecentSearches() {
        device.openFromDrawer("Depth");
        assertTrue(device.waitFor(() -> device.activity().findViewById(343) != null));
        device.tap(device.activity().findViewById(343));
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbSearchActivity));
        ((EditText) device.activity().findViewById(R.id.searchInput)).setText("GBP");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("GBPUSD") != null));

        device.tap("GBPUSD");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(GlbAnalysisFragment.class)
            && device.shownText("1,27104") != null));

        // Opening the search again from the quote screen must show GBP as a recent query. Tapping
        // it reruns the search and brings GBPUSD back.
        device.tap(device.activity().findViewById(343));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.activity() instanceof GlbSearchActivity
            && device.shownText("GBP") != null));
        device.tap("GBP");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("GBPUSD") != null));
    }
}
