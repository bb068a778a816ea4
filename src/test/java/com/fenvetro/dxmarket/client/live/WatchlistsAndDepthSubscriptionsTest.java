package com.fenvetro.dxmarket.client.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.factory.RequestBuilder;
import com.fenvetro.dxmarket.client.net.HttpTransport;
import com.fenvetro.dxmarket.client.net.RequestDispatcher;
import com.fenvetro.dxmarket.client.net.SocketTransport;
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
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportComposite;
import com.fenvetro.standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    private StandInServer server;
    private DataRegistry registry;
    private RequestDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        CipherFactory.loadKey(server.getPublicKeyPem());
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
        connect("127.0.0.1:" + server.getPort(), server.getHttpAddress());
        logIn();
    }

    @After
    public void tearDown() throws Exception {
        dispatcher.stopDispatch();
        server.close();
        CipherFactory.clearKey();
    }

    /** The session as TransportService makes it, on the stand-in's addresses. */
    private void connect(String socketAddress, String httpAddress) {
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                return socketAddress;
            }

            @Override
            public String getAddress() {
                return httpAddress;
            }

            @Override
            public Marshaller getMarshaller() {
                MarshallerParams params = new MarshallerParams();
                params.setSerializer("CUSTOM", String.valueOf(ClassRegistry.maxSupportedVersion()), "JZLIB");
                try {
                    return MarshallerFactory.create().createMarshaller(params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Transport[] transports = {new SocketTransport(config, message -> { }), new HttpTransport(config)};
        dispatcher = new RequestDispatcher(registry, new TransportComposite(transports), true);
        dispatcher.setListener(new SessionListener() {
            @Override
            public void start() {
            }

            @Override
            public void onError(SessionException exception) {
            }

            @Override
            public void onMessage(ObjectList message) {
            }

            @Override
            public void onRuntimeError(RuntimeException t) {
                throw t;
            }

            @Override
            public void onStateChanged(boolean newState) {
            }

            @Override
            public int getState() {
                return 3000;
            }

            @Override
            public void onClose(SessionException err) {
            }

            @Override
            public void onSend(ObjectList message) {
            }
        });
        dispatcher.startDispatch();
    }

    private void logIn() {
        ChartSubscription subscription = ChartSubscription.getInstance(registry, "Action1");
        AuthActionRequestTO request = subscription.saveToCache();
        CredentialsTO credentials = new CredentialsTO();
        credentials.setLogin("demo");
        credentials.setPassword("demo123");
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setStateCredentials();
        request.setAction(action);
        subscription.request(request);
        awaitUpToDate(subscription);
        assertTrue(((AuthActionResponseTO) subscription.getSnapshot()).getActionResult().isSuccessful());
    }

    private static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private static void awaitUpToDate(DataSubscription subscription) {
        await("no answer from the stand-in server", subscription::isUpToDate);
    }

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
        watchlists.notifyObservers();
        awaitUpToDate(watchlists);
        WatchlistTO gainers = watchlists.getInactiveItem(WatchlistType.GAINERS.getValue());
        assertNotNull(gainers);
        assertEquals("Gainers", gainers.getName());
        // the user's own watchlist is found by its id, not by a menu type
        assertEquals("Favourites", watchlists.postEvent(1).getName());

        WatchlistContentsSubscription contents = WatchlistContentsSubscription.getInstance(registry);
        String key = contents.postEvent(gainers.getIdentifier().getIdentifier());
        await("the watchlist's content did not come", () -> !contents.isMissing(key));
        assertEquals(java.util.Arrays.asList("AAPL", "XAUUSD"), symbols(contents.getEntry(key)));

        contents.removeEntry(key);
        assertNull(contents.getEntry(key));
    }

    @Test
    public void menuTypeWithoutAWatchlistFindsNone() {
        WatchlistsSubscription watchlists = WatchlistsSubscription.getInstance(registry);
        watchlists.notifyObservers();
        awaitUpToDate(watchlists);
        assertNull(watchlists.getInactiveItem(42));
    }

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
        String key = contents.postEvent(1);
        await("the watchlist's content did not come", () -> !contents.isMissing(key));
        Quote aapl = (Quote) contents.getEntry(key).getQuotes().get(2);

        MarketDepthSubscription depth = MarketDepthSubscription.getInstance(registry);
        MarketDepthRequest level = new MarketDepthRequest();
        level.setId("AAPL");
        level.setInstrument(aapl.getInstrument());
        depth.addLevel(level);
        await("the depth did not come", () -> depth.isUpToDate() && depthOf(depth, "AAPL") != null);

        MarketDepthData data = depthOf(depth, "AAPL");
        MarketDepthSideDataTO bestBid = (MarketDepthSideDataTO) data.getBids().get(0);
        MarketDepthSideDataTO secondBid = (MarketDepthSideDataTO) data.getBids().get(1);
        assertEquals(189.95, CompressedDecimal.toDouble(bestBid.getPrice()), 1e-9);
        assertTrue(CompressedDecimal.toDouble(secondBid.getPrice()) < 189.95);
        assertEquals(bestBid.getSize() + secondBid.getSize(), secondBid.getTotal());

        depth.removeLevel("AAPL");
        await("the depth was not dropped", () -> depth.isUpToDate() && depthOf(depth, "AAPL") == null);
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
        SymbolInfoUpdater search = new SymbolInfoUpdater(instruments, new RequestBuilder());

        search.setName("US");
        awaitUpToDate(instruments);
        assertEquals(java.util.Arrays.asList("EURUSD", "GBPUSD", "USDJPY", "XAUUSD"), found(instruments));
        // the types that the screen's filter row offers
        assertTrue(((InstrumentsResponseTO) instruments.getSnapshot()).getAvailableTypes().contains(InstrumentsFilter.FOREX));

        ElementList forex = new ElementList();
        forex.add(InstrumentsFilter.FOREX);
        search.setInfo(forex);
        awaitUpToDate(instruments);
        assertEquals(java.util.Arrays.asList("EURUSD", "GBPUSD", "USDJPY"), found(instruments));

        search.setName("microsoft");
        awaitUpToDate(instruments);
        assertTrue(found(instruments).isEmpty());
    }
}
