/*
 * Runs the watchlist, watchlist-content, market-depth and instrument-search subscriptions against
 * a DemoSession opened fresh for each test and closed after it. Each test triggers a subscription
 * and polls with DemoSession's wait helpers until it is up to date or the expected entry is
 * present. It then reads the snapshot through small helpers that turn responses into symbol lists
 * or find a depth entry by token.
 */
package com.fenvetro.dxmarket.client.live;

import static com.fenvetro.dxmarket.client.net.DemoSession.awaitUpToDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.factory.RequestBuilder;
import com.fenvetro.dxmarket.client.net.DemoSession;
import com.fenvetro.dxmarket.client.symbol.settings.SymbolInfoUpdater;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthRequest;
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthResponse;
import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscriptions behind the markets menu, the watchlist table, the search screen and the market
 * depth, against the stand-in trading server: a search finds instruments by symbol or name within
 * the types its filters choose; the menu's watchlist types find their predefined watchlists by internal
 * identifier (an unknown type finds none, so the menu drops its tap), a watchlist's content is
 * subscribed under its key and dropped with it, and a depth level comes back under its own id as
 * token, with totals that add up from the best level, until the level is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistsAndDepthSubscriptionsTest {
    /**
     * Opened in setUp and closed in tearDown, so every test gets its own session and registry.
     */
    private DemoSession session;
    private DataRegistry registry;

    @Before
    public void setUp() throws Exception {
        session = new DemoSession();
        registry = session.registry;
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Keeps the content's own order, which the assertion comparing against AAPL then XAUUSD relies
     * on.
     */
    private static List<String> symbols(WatchlistContent content) {
        List<String> symbols = new ArrayList<>();
        for (Object quote : content.getQuotes()) {
            symbols.add(((Quote) quote).getInstrument().getSymbol());
        }
        return symbols;
    }

    @Test
    public void marketsMenuTypeOpensItsPredefinedWatchlistWithItsQuotes() {
        WatchlistsSubscription watchlists = WatchlistsSubscription.getInstance(registry);
        // Every test triggers the watchlists subscription this way and waits until it is up to
        // date before reading any item.
        watchlists.notifyObservers();
        awaitUpToDate(watchlists);
        // The lookup key is the menu type's value, not a watchlist id; the item found is the
        // predefined "Gainers" list.
        WatchlistTO gainers = watchlists.getInactiveItem(WatchlistType.GAINERS.getValue());
        assertNotNull(gainers);
        assertEquals("Gainers", gainers.getName());
        // the user's own watchlist is found by its id, not by a menu type
        assertEquals("Favourites", watchlists.postEvent(1).getName());

        WatchlistContentsSubscription contents = WatchlistContentsSubscription.getInstance(registry);
        // postEvent returns the key under which the content is kept; isMissing, getEntry and
        // removeEntry all take that key.
        String key = contents.postEvent(gainers.getIdentifier().getIdentifier());
        DemoSession.await("the watchlist's content did not come", () -> !contents.isMissing(key));
        assertEquals(java.util.Arrays.asList("AAPL", "XAUUSD"), symbols(contents.getEntry(key)));

        // Removal takes effect at once: getEntry returns null on the next line, with no wait.
        contents.removeEntry(key);
        assertNull(contents.getEntry(key));
    }

    @Test
    public void menuTypeWithoutAWatchlistFindsNone() {
        WatchlistsSubscription watchlists = WatchlistsSubscription.getInstance(registry);
        watchlists.notifyObservers();
        awaitUpToDate(watchlists);
        // A value that no predefined watchlist uses gives null rather than an exception.
        assertNull(watchlists.getInactiveItem(42));
    }

    /**
     * Scans the depth snapshot's results linearly for the entry whose token equals the given id.
     * Returns null when the level is absent, which is how the removal is detected.
     */
    private static MarketDepthData depthOf(MarketDepthSubscription depth, String token) {
        ElementList results = ((MarketDepthResponse) depth.getSnapshot()).getResults();
        for (Object data : results) {
            if (((MarketDepthData) data).getToken().equals(token)) {
                return (MarketDepthData) data;
            }
        }
        return null;
    }

    @Test
    public void depthLevelComesBackUnderItsTokenUntilRemoved() {
        WatchlistsSubscription watchlists = WatchlistsSubscription.getInstance(registry);
        watchlists.notifyObservers();
        awaitUpToDate(watchlists);
        WatchlistContentsSubscription contents = WatchlistContentsSubscription.getInstance(registry);
        // Watchlist 1 is the user's own list, found by id as in the first test.
        String key = contents.postEvent(1);
        DemoSession.await("the watchlist's content did not come", () -> !contents.isMissing(key));
        // The quote at index 2 supplies the instrument for the "AAPL" level, so the test depends
        // on that position in the content.
        Quote aapl = (Quote) contents.getEntry(key).getQuotes().get(2);

        MarketDepthSubscription depth = MarketDepthSubscription.getInstance(registry);
        MarketDepthRequest level = new MarketDepthRequest();
        // The id set here is the token that the response carries back, which is what depthOf
        // searches for.
        level.setId("AAPL");
        level.setInstrument(aapl.getInstrument());
        depth.addLevel(level);
        // The wait requires both conditions: the subscription must be up to date and must already
        // hold the new level.
        DemoSession.await("the depth did not come", () -> depth.isUpToDate() && depthOf(depth, "AAPL") != null);

        MarketDepthData data = depthOf(depth, "AAPL");
        MarketDepthSideDataTO bestBid = (MarketDepthSideDataTO) data.getBids().get(0);
        MarketDepthSideDataTO secondBid = (MarketDepthSideDataTO) data.getBids().get(1);
        assertEquals(189.95, CompressedDecimal.toDouble(bestBid.getPrice()), 1e-9);
        assertTrue(CompressedDecimal.toDouble(secondBid.getPrice()) < 189.95);
        // Totals accumulate from the best level, so sizes of 100 and 200 would give the second bid
        // a total of 300.
        assertEquals(bestBid.getSize() + secondBid.getSize(), secondBid.getTotal());

        // Removal is asynchronous, so the test waits until the level's entry is gone from the
        // snapshot.
        depth.removeLevel("AAPL");
        DemoSession.await("the depth was not dropped", () -> depth.isUpToDate() && depthOf(depth, "AAPL") == null);
    }

    private static List<String> found(InstrumentsSubscription instruments) {
        List<String> symbols = new ArrayList<>();
        for (Object instrument : ((InstrumentsResponseTO) instruments.getSnapshot()).getInstruments()) {
            symbols.add(((Instrument) instrument).getSymbol());
        }
        return symbols;
    }

    @Test
    public void searchFindsBySymbolOrNameWithinTheChosenTypes() {
        InstrumentsSubscription instruments = InstrumentsSubscription.getInstance(registry);
        // Every change made through SymbolInfoUpdater is followed by a wait before the results are
        // read.
        SymbolInfoUpdater search = new SymbolInfoUpdater(instruments, new RequestBuilder());

        search.setName("US");
        awaitUpToDate(instruments);
        // All four symbols contain "US". XAUUSD is the one dropped once the FOREX filter is
        // applied.
        assertEquals(java.util.Arrays.asList("EURUSD", "GBPUSD", "USDJPY", "XAUUSD"), found(instruments));
        // the types that the screen's filter row offers
        assertTrue(((InstrumentsResponseTO) instruments.getSnapshot()).getAvailableTypes().contains(InstrumentsFilter.FOREX));

        ElementList forex = new ElementList();
        forex.add(InstrumentsFilter.FOREX);
        search.setInfo(forex);
        awaitUpToDate(instruments);
        assertEquals(java.util.Arrays.asList("EURUSD", "GBPUSD", "USDJPY"), found(instruments));

        // The name changes with no setInfo call in between, and the expected result is empty.
        search.setName("microsoft");
        awaitUpToDate(instruments);
        assertTrue(found(instruments).isEmpty());
    }
}
