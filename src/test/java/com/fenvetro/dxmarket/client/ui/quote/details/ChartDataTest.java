package com.fenvetro.dxmarket.client.ui.quote.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.net.RequestDispatcher;
import com.fenvetro.dxmarket.client.net.SocketTransport;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.studies.StudiesResponse;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportComposite;
import com.fenvetro.standin.StandInServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chart of the quote screens against the stand-in server: the chart state hands its instrument,
 * period, candle size and studies to DetailsActionHandler, which sends them through the quote
 * details live object; the candles and the study values that come back follow what was asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {
    private static final String KEY = "QuoteChart";
    private StandInServer server;
    private DataRegistry registry;
    private RequestDispatcher dispatcher;
    private MultiQuoteDetailsLO details;
    private ChartState state;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        CipherFactory.loadKey(server.getPublicKeyPem());
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
        connect();
        logIn();
        details = MultiQuoteDetailsLO.getDefault(registry);
        QuoteDetailsRequest request = new QuoteDetailsRequest();
        request.setKey(KEY);
        details.addQuote(request);
        ChartListener listener = (ChartListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ChartListener.class}, (proxy, method, args) -> null);
        state = new ChartState(listener, null);
        state.setDataRequester(new DetailsActionHandler(details, request));
    }

    @After
    public void tearDown() throws Exception {
        dispatcher.stopDispatch();
        server.close();
        CipherFactory.clearKey();
    }

    /**
     * The session as TransportService makes it, on the stand-in's socket address added as the
     * add-server dialog adds a fixed address.
     */
    private void connect() {
        SocketHttpAddress demo = new SocketHttpAddress("127.0.0.1:" + server.getPort(), null);
        AddressConfig.ofTransportDefault(Collections.singletonMap("demo", demo)).resolve("demo",
            new AddressConfig.AddressVisitor() {
                @Override
                public void visitTransport(SocketHttpAddress address, String encryption) {
                    startSession(address, encryption);
                }

                @Override
                public void visitPlatform(AddressConfig config, PlatformAddress platform, String encryption) {
                    throw new AssertionError("a fixed address resolved to a balancer platform");
                }
            });
    }

    private void startSession(SocketHttpAddress address, String encryption) {
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                return address.getSocketAddress();
            }

            @Override
            public String getAddress() {
                return null;
            }

            @Override
            public Marshaller getMarshaller() {
                MarshallerParams params = new MarshallerParams();
                params.parseEncryption(encryption);
                params.setSerializer("CUSTOM", String.valueOf(ClassRegistry.maxSupportedVersion()), "JZLIB");
                try {
                    return MarshallerFactory.create().createMarshaller(params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        dispatcher = new RequestDispatcher(registry,
                new TransportComposite(new Transport[] {new SocketTransport(config, message -> { })}), true);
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
                // the state of a started session, as TransportService reports it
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
        await(subscription::isUpToDate);
        assertTrue(((AuthActionResponseTO) subscription.getSnapshot()).getActionResult().isSuccessful());
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer from the stand-in server", condition.getAsBoolean());
    }

    /** The chart of the snapshot once it has the given number of candles. */
    private Chart awaitChart(int candles) {
        await(() -> details.findByKey(KEY).getChart().getSize() == candles);
        return details.findByKey(KEY).getChart();
    }

    private static Instrument instrument(String symbol) {
        Instrument instrument = new Instrument();
        instrument.setId(symbol);
        instrument.setSymbol(symbol);
        return instrument;
    }

    /** The studies the studies screens offer, as IndicatorsSubscription gets them. */
    private StudyDesc study(String name) {
        IndicatorsSubscription studies = IndicatorsSubscription.getInstance(registry);
        studies.request(studies.getCurrentRequest());
        await(studies::isUpToDate);
        StudiesResponse response = (StudiesResponse) studies.getSnapshot();
        for (int i = 0; i < response.getStudyCount(); i++) {
            if (response.getStudy(i).getName().equals(name)) {
                return response.getStudy(i);
            }
        }
        throw new AssertionError("no study " + name);
    }

    @Test
    public void theChartShowsTheCandlesOfTheInstrumentPeriodAndCandleSizeChosen() {
        state.setInstrument(instrument("EURUSD"));
        // the default: three months of daily candles, the last closing at the quote's mid price
        Chart chart = awaitChart(90);
        QuoteSnapshot snapshot = details.findByKey(KEY);
        assertEquals("EURUSD", snapshot.getQuote().getInstrument().getSymbol());
        assertEquals((1.08512 + 1.08527) / 2, chart.getClose().getDecimal(89), 1e-4);
        for (int i = 0; i < 90; i++) {
            assertTrue(chart.getLow().getDecimal(i) <= chart.getClose().getDecimal(i));
            assertTrue(chart.getHigh().getDecimal(i) >= chart.getOpen().getDecimal(i));
        }

        state.setPeriodAndStyle(Metrics.HOUR_1, ChartRangeEnum.DAY5);
        chart = awaitChart(120);
        IntArrayList time = chart.getTimestamp();
        assertEquals(3600, time.get(1) - time.get(0));
    }

    @Test
    public void anAddedStudyComesWithItsValuesAndGoesWhenRemoved() {
        state.setInstrument(instrument("AAPL"));
        awaitChart(90);
        state.getSeriesManager().addIndicator(new IndicatorItem(study("SMA")));
        await(() -> details.findByKey(KEY).getChart().getStudies().size() == 1);
        Chart chart = details.findByKey(KEY).getChart();
        ElementList plots = chart.getStudy(0);
        double sum = 0;
        for (int i = 76; i < 90; i++) {
            sum += chart.getClose().getDecimal(i);
        }
        assertEquals(sum / 14, ((IntArrayList) plots.get(0)).getDecimal(89), 1e-3);

        state.getSeriesManager().removeIndicator(0);
        await(() -> details.findByKey(KEY).getChart().getStudies().isEmpty());
    }
}
