/*
 * Runs the quote screen's chart logic against a DemoSession. setUp registers one quote request
 * under a fixed key in MultiQuoteDetailsLO, and ChartState forwards instrument, period and study
 * changes to a DetailsActionHandler bound to that request. Tests change the state, then poll the
 * snapshot found by the key until the chart has the expected number of candles or studies, and
 * check its values. A study is first looked up by name in the list IndicatorsSubscription
 * receives, and the session is closed after each test.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.net.DemoSession;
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
import com.fenvetro.mobtr.core.DataRegistry;

import java.lang.reflect.Proxy;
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
    /**
     * The one key ties together the request, the handler and every snapshot lookup.
     */
    private static final String KEY = "QuoteChart";
    private DemoSession session;
    private DataRegistry registry;
    private MultiQuoteDetailsLO details;
    private ChartState state;

    @Before
    public void setUp() throws Exception {
        session = new DemoSession();
        // The registry belongs to the session, so the live objects fetched from it work through
        // that session.
        registry = session.registry;
        details = MultiQuoteDetailsLO.getDefault(registry);
        QuoteDetailsRequest request = new QuoteDetailsRequest();
        request.setKey(KEY);
        // Registering the request under KEY is what lets findByKey return its snapshot later.
        details.addQuote(request);
        // The listener proxy returns null for every call, so ChartState's callbacks are answered
        // and ignored; a callback with a primitive return type would throw NullPointerException.
        ChartListener listener = (ChartListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ChartListener.class}, (proxy, method, args) -> null);
        state = new ChartState(listener, null);
        // From here on, state changes reach the server through the handler and the shared request.
        state.setDataRequester(new DetailsActionHandler(details, request));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private static void await(BooleanSupplier condition) {
        // Every wait in the tests goes through DemoSession.await with the label "the chart".
        DemoSession.await("the chart", condition);
    }

    /** The chart of the snapshot once it has the given number of candles. */
    private Chart awaitChart(int candles) {
        // The wait is on the exact candle count, not just on a chart being present, so a chart of
        // another size from an earlier request is not taken.
        await(() -> details.findByKey(KEY).getChart().getSize() == candles);
        return details.findByKey(KEY).getChart();
    }

    /**
     * Both the id and the symbol are set to the symbol; nothing else is set.
     */
    private static Instrument instrument(String symbol) {
        Instrument instrument = new Instrument();
        instrument.setId(symbol);
        instrument.setSymbol(symbol);
        return instrument;
    }

    /** The studies the studies screens offer, as IndicatorsSubscription gets them. */
    private StudyDesc study(String name) {
        IndicatorsSubscription studies = IndicatorsSubscription.getInstance(registry);
        // Re-sending the current request fetches the list, and the wait holds until the
        // subscription reports it is up to date.
        studies.request(studies.getCurrentRequest());
        await(studies::isUpToDate);
        StudiesResponse response = (StudiesResponse) studies.getSnapshot();
        for (int i = 0; i < response.getStudyCount(); i++) {
            if (response.getStudy(i).getName().equals(name)) {
                return response.getStudy(i);
            }
        }
        // An unknown name fails the test here rather than adding a null study.
        throw new AssertionError("no study " + name);
    }

    @Test
    public void theChartShowsTheCandlesOfTheInstrumentPeriodAndCandleSizeChosen() {
        state.setInstrument(instrument("EURUSD"));
        // the default: three months of daily candles, the last closing at the quote's mid price
        Chart chart = awaitChart(90);
        QuoteSnapshot snapshot = details.findByKey(KEY);
        assertEquals("EURUSD", snapshot.getQuote().getInstrument().getSymbol());
        // The last close is expected at the mid of 1.08512 and 1.08527, that is 1.085195, within
        // 1e-4.
        assertEquals((1.08512 + 1.08527) / 2, chart.getClose().getDecimal(89), 1e-4);
        for (int i = 0; i < 90; i++) {
            // Every candle has to keep its low at or below its close and its high at or above its
            // open.
            assertTrue(chart.getLow().getDecimal(i) <= chart.getClose().getDecimal(i));
            assertTrue(chart.getHigh().getDecimal(i) >= chart.getOpen().getDecimal(i));
        }

        // One-hour candles over five days are expected to give 120 candles (5 × 24), with
        // consecutive timestamps 3600 seconds apart.
        state.setPeriodAndStyle(Metrics.HOUR_1, ChartRangeEnum.DAY5);
        chart = awaitChart(120);
        IntArrayList time = chart.getTimestamp();
        assertEquals(3600, time.get(1) - time.get(0));
    }

    @Test
    public void anAddedStudyComesWithItsValuesAndGoesWhenRemoved() {
        state.setInstrument(instrument("AAPL"));
        awaitChart(90);
        // The indicator is added through the series manager; the wait is for exactly one study on
        // the chart.
        state.getSeriesManager().addIndicator(new IndicatorItem(study("SMA")));
        await(() -> details.findByKey(KEY).getChart().getStudies().size() == 1);
        Chart chart = details.findByKey(KEY).getChart();
        ElementList plots = chart.getStudy(0);
        double sum = 0;
        // Indices 76 to 89 are the last 14 of the 90 closes, so the expected study value at the
        // last candle is their mean, checked within 1e-3.
        for (int i = 76; i < 90; i++) {
            sum += chart.getClose().getDecimal(i);
        }
        // The study's first plot holds its values, read as decimals the same way as the price
        // arrays.
        assertEquals(sum / 14, ((IntArrayList) plots.get(0)).getDecimal(89), 1e-3);

        // Removing index 0 drops the only study; the test passes once the chart comes back with no
        // studies.
        state.getSeriesManager().removeIndicator(0);
        await(() -> details.findByKey(KEY).getChart().getStudies().isEmpty());
    }
}
