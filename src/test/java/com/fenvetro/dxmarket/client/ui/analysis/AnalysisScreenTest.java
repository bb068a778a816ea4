/*
 * Drives the analysis screen end to end under Robolectric with native graphics. Most tests log in
 * and open the drawer's Depth item through openDepth, then act through taps, spinners and menu
 * items, and check both the shown texts and the app's data store. Chart results are read from
 * MultiQuoteDetailsViewModel only once its live object is up to date, and chart requests from
 * ChartDataHolder's parameters, so a test can tell what was asked for from what came back.
 * Rendering is checked by drawing the whole window and cropping the chart's area. Two tests build
 * view holders directly to check which tab keeps a real state renderer, and tests run in name
 * order.
 */
package com.fenvetro.dxmarket.client.ui.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorSet;
import com.fenvetro.dxmarket.client.ui.analysis.feed.tabs.GedikFeedTabsCompositeViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.state.NoOpStateRenderer;
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.search.GlbSearchActivity;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyAddFragment;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyDescriptionFragment;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyEditFragment;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyItemsFragment;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawer's Depth item: the analysis screen with the quote details of the instrument, its chart
 * with the chart settings, the studies screens and the full-screen view, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AnalysisScreenTest {
    /**
     * Each test gets a new driver in setUp and tearDown closes it, so no screen state carries from
     * one test to the next.
     */
    private StartDriver device;
    /**
     * Used to read the data store's view models and chart parameters, and the chart style the
     * screen draws with.
     */
    private DXMarketApplication app;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        app = (DXMarketApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so a failed test leaves no driver open for the next one.
        device.close();
    }

    /** Logs in, then opens the drawer's Depth item and waits for the chart's candles. */
    private void openDepth() {
        // toLoginScreen reports whether the login screen was reached; without it the rest of the
        // helper would act on the wrong screen.
        assertTrue(device.toLoginScreen());
        device.login("demo", "demo123");
        // The drawer exists only once the main screen has replaced the login, so this wait keeps
        // login ahead of openFromDrawer.
        assertTrue(device.waitFor(() -> device.drawer() != null));
        device.openFromDrawer("Depth");
        // the drawer slides shut as on a device (Robolectric runs no animation frames)
        device.drawer().closeDrawer(Gravity.START, false);
        // Waits for both a non-empty chart and a quote price, so every test that calls openDepth
        // starts with data loaded; the shown texts become the failure message.
        assertTrue(device.shownTexts(), device.waitFor(() -> candles() > 0 && device.shownText("118,5") != null));
    }

    /**
     * Counts the candles of the last chart received, or 0 while the live object is not up to date,
     * so waits keep polling instead of reading absent data.
     */
    private int candles() {
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        return model.getLiveObject().isUpToDate() ? model.getData().getChart().getSize() : 0;
    }

    /** What the screen shows in the view's place, drawn as the device draws the screen. */
    private static Bitmap drawn(View view) {
        // The root is drawn rather than the view alone, so parents' backgrounds and overlapping
        // views appear as on screen; the crop then takes the view's rectangle from its position in
        // the window.
        Bitmap bitmap = StartDriver.draw(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return Bitmap.createBitmap(bitmap, at[0], at[1], view.getWidth(), view.getHeight());
    }

    @Test
    public void depthShowsTheQuoteDetailsOfTheInstrument() {
        openDepth();

        // The first fragment listed must be the analysis fragment.
        assertEquals(GlbAnalysisFragment.class, device.shownFragments().get(0));
        String texts = device.shownTexts();
        // the app's default analysis instrument, with the stand-in's bid, ask and their change
        assertTrue(texts, texts.contains("TCELL:TR") && texts.contains("118,4") && texts.contains("118,5"));
        // Shown texts are separated by " | ", so the label and its value are matched side by side.
        assertTrue(texts, texts.contains("Net change | 0,05"));

        // the quote's depth tab: the stand-in's levels on each side
        device.tap("Depth");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("118,39") != null && device.shownText("118,51") != null));
    }

    @Test
    public void theChartDrawsTheCandlesOfThePeriodAndTypeChosen() {
        openDepth();
        View chart = device.activity().findViewById(R.id.chart_view);
        assertTrue(chart.isShown());
        // three months of daily candles
        assertEquals(90, candles());
        // Kept until the end, where the daily chart must look different from the five-minute one.
        Bitmap bars = drawn(chart);
        // an up candle's body shows in each quarter of the plot (the chart left of its price axis)
        int up = app.getComponent().getChartStyle(chart.getContext()).getPrimaryColor();
        int width = bars.getWidth();
        int[] pixels = new int[width * bars.getHeight()];
        // Pixels come row by row, so index i lies in column i % width.
        bars.getPixels(pixels, 0, width, 0, 0, width, bars.getHeight());
        boolean[] quarters = new boolean[4];
        for (int i = 0; i < pixels.length; i++) {
            // Only the left four fifths of the bitmap count, keeping the price axis out: with
            // width 500, column 399 counts and column 400 does not.
            if (pixels[i] == up && i % width < width * 4 / 5) {
                // Column * 5 / width maps the counted part to quarters: with width 500, columns
                // 0–99 give 0, 100–199 give 1, 200–299 give 2, 300–399 give 3; column 400 would
                // give 4, which the check above keeps out.
                quarters[i % width * 5 / width] = true;
            }
        }
        // Comparing as a string puts the quarter that lacked an up candle in the failure message.
        assertEquals("[true, true, true, true]", Arrays.toString(quarters));

        Spinner period = device.activity().findViewById(R.id.chart_period_spinner);
        period.setSelection(1);
        // one day of five-minute candles
        assertTrue(device.waitFor(() -> candles() == 288));
        // The request side is checked too: 288 is 24 hours of 12 five-minute candles, and the held
        // parameters must name DAY1.
        assertEquals(ChartRangeEnum.DAY1, app.getDataStore().get(ChartDataHolder.class).getParams().getPeriod());

        Spinner type = device.activity().findViewById(R.id.chart_type_spinner);
        // Drawn just before the type change, so the next comparison differs only by candle type.
        Bitmap before = drawn(chart);
        type.setSelection(2);
        // idle lets the selection's pending work run before the parameters are read; the period
        // change above used a wait instead.
        device.idle();
        assertEquals(2, app.getDataStore().get(ChartDataHolder.class).getParams().getCandleType());
        // The type change must redraw the chart, and the five-minute chart must differ from the
        // daily one drawn first.
        assertFalse(before.sameAs(drawn(chart)));
        assertFalse(bars.sameAs(before));
    }

    /** Opens the studies with the chart's studies button and adds the moving average from the add screen. */
    private void addMovingAverage() {
        // The studies button puts the studies list on top, as the next line checks.
        device.tap(device.activity().findViewById(R.id.studies_button));
        assertEquals(StudyItemsFragment.class, device.shownFragments().get(0));
        // the add item of the studies screen's menu lists the stand-in's studies
        shadowOf(device.activity()).clickMenuItem(305);
        // Momentum appearing means the list of available studies has arrived.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Momentum") != null));
        assertEquals(StudyAddFragment.class, device.shownFragments().get(0));

        // a study chosen (the row's own click, as a touch gives, not the list's item click) and
        // added with the toolbar's button goes with the chart's request
        row("Simple moving average").performClick();
        device.tap(device.activity().findViewById(R.id.study_back_button));
        assertEquals(StudyItemsFragment.class, device.shownFragments().get(0));
        // The added study is held in the chart parameters' indicator set at once, before any chart
        // reply.
        assertEquals(1, app.getDataStore().get(ChartDataHolder.class).getParams().getSeriesManager().copyIndicators().size());
    }

    /**
     * Climbs from the study's label to its enclosing row; the label must be shown and sit inside a
     * view with id studyItemContainer, as the loop has no other stop.
     */
    private View row(String study) {
        View row = device.shownText(study);
        while (row.getId() != R.id.studyItemContainer) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The values of the parameters of the chart's studies, as the stand-in answered them. */
    private String chartStudies() {
        // Returns the studies of the last chart reply as text, or an empty string while a reply is
        // pending, so contains checks simply fail and the wait goes on.
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        return model.getLiveObject().isUpToDate() ? String.valueOf(model.getData().getChart().getStudies()) : "";
    }

    @Test
    public void theStudiesButtonOpensTheStudiesAndAnAddedStudyReachesTheChart() {
        openDepth();

        addMovingAverage();
        // Back to the analysis screen; the reply carrying the study arrives later, so it is
        // awaited rather than asserted.
        device.activity().onBackPressed();
        device.idle();
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        assertTrue(device.waitFor(() -> model.getData().getChart().getStudies().size() == 1));
    }

    @Test
    public void aStudyChangedAndRemovedInTheStudiesScreensChangesTheChart() {
        openDepth();
        addMovingAverage();
        // The live indicator set is kept so the removal below is checked on it, not on a copy.
        IndicatorSet studies = app.getDataStore().get(ChartDataHolder.class).getParams().getSeriesManager();

        // the change item lists the chart's studies; a row opens its settings
        shadowOf(device.activity()).clickMenuItem(306);
        // idle lets the fragment change run before the top fragment is checked.
        device.idle();
        assertEquals(StudyEditFragment.class, device.shownFragments().get(0));
        row("Simple moving average").performClick();
        device.idle();
        assertEquals(StudyDescriptionFragment.class, device.shownFragments().get(0));
        EditText period = device.activity().findViewById(R.id.parameterValue);
        // The moving average opens with a period of 14.
        assertEquals("14", period.getText().toString());
        // a period over the study's range is held to its end (200); a period in it is taken
        period.setText("500");
        // Setting the text alone applies the value: the held indicator's first parameter already
        // reads 200 with no save.
        assertEquals("200", app.getDataStore().get(ChartDataHolder.class).getIndicator().getSeries().getParameterRange(0).getValue().getValue());
        period.setText("20");
        device.activity().onBackPressed();
        device.idle();
        // The studies list shows each study with its period after the separator.
        assertTrue(device.shownTexts(), device.shownTexts().contains("Simple moving average | 20"));
        // The old period 14 must be gone from the reply, so a reply from before the change can't
        // pass.
        assertTrue(chartStudies(), device.waitFor(() -> chartStudies().contains("20") && !chartStudies().contains("14")));

        // the study ticked and removed with the remove item leaves the chart
        device.tap(device.activity().findViewById(R.id.studyItemCheckArea));
        shadowOf(device.activity()).clickMenuItem(307);
        device.idle();
        // The indicator set is empty right after the remove item, before any chart reply.
        assertEquals(0, studies.copyIndicators().size());
        device.activity().onBackPressed();
        device.idle();
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        // Then the chart reply must carry no studies either.
        assertTrue(device.waitFor(() -> model.getData().getChart().getStudies().isEmpty()));
    }

    @Test
    public void theLegendSwitchOfTheStudiesScreenRedrawsTheChart() {
        openDepth();
        addMovingAverage();
        device.activity().onBackPressed();
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        assertTrue(device.waitFor(() -> model.getData().getChart().getStudies().size() == 1));
        View chart = device.activity().findViewById(R.id.chart_view);
        // Taken only after the reply with the study arrived, so the legend switch is the one
        // change between the two images.
        Bitmap shown = drawn(chart);

        device.tap(device.activity().findViewById(R.id.studies_button));
        device.tap("Show legend");
        // After one tap the chart parameters no longer ask for a legend.
        assertFalse(app.getDataStore().get(ChartDataHolder.class).getParams().isShowLegend());
        device.activity().onBackPressed();
        device.idle();
        // The chart view is looked up again after going back, since the screen shown may hold a
        // new view.
        assertFalse(shown.sameAs(drawn(device.activity().findViewById(R.id.chart_view))));
    }

    /**
     * True when last is shown as a field of its own and each item appears anywhere. The added " |"
     * gives the last field a closing separator: with texts "Last | 118,55", "| 118,55 |" matches,
     * while "118,555" would not.
     */
    private boolean shows(String last, String... items) {
        String texts = device.shownTexts() + " |";
        boolean all = texts.contains("| " + last + " |");
        for (String item : items) {
            all &= texts.contains(item);
        }
        return all;
    }

    @Test
    public void theQuoteDetailsFollowTheQuoteAsItMoves() {
        openDepth();
        // the stand-in moves the quote to the ticks of its data file, one a second
        System.setProperty("standin.tick", "1");
        // The finally clears the property so later tests in the same process see a quote that
        // stays still.
        try {
            // Two quotes are awaited in order: first up to 118,55 with change 0,15, then down to
            // 118,35 with change -0,05.
            assertTrue(device.shownTexts(), device.waitFor(() -> shows("118,55", "Bid | 118,5 |", "Ask | 118,6 |", "Net change | 0,15")));
            assertTrue(device.shownTexts(), device.waitFor(() -> shows("118,35", "Bid | 118,3 |", "Ask | 118,4 |", "Net change | -0,05")));
        } finally {
            System.clearProperty("standin.tick");
        }
    }

    @Test
    public void anInstrumentFoundWithTheSearchItemGetsTheQuoteDetails() {
        openDepth();
        // The view is found by a numeric id; tapping it must start the search activity, as the
        // next wait checks.
        device.tap(device.activity().findViewById(343));
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbSearchActivity));
        ((EditText) device.activity().findViewById(R.id.searchInput)).setText("APP");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));

        device.tap("AAPL");
        // Choosing a result returns to the side-navigation activity, whose details must then show
        // the new instrument's last, bid and ask.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.activity() instanceof GlbSideNavigationActivity
            && shows("189,985", "Bid | 189,95 |", "Ask | 190,02 |")));
    }

    @Test
    public void aTabsRendererGoesToTheHolderOfTheChosenTabOnly() {
        // A holder with no view and no data handling, so only its renderer slot is exercised.
        BaseViewHolder<Object> content = new BaseViewHolder<Object>(app, null, null) {
            @Override
            public void bindData(Object data) {
            }
        };
        // As the two checks below show, the swapper gives the holder the renderer only when the
        // event names the swapper itself as the chosen tab.
        ViewStateRendererSwapper<Object> tab = new ViewStateRendererSwapper<>(content);
        StateRenderer renderer = new ViewStateRenderer();

        // The event's first argument is the tab chosen; here it is this swapper.
        tab.applyUpdate(new SetRendererEvent(tab, renderer));
        assertSame(renderer, content.getHelper().getRenderer());
        // another tab chosen: this holder gives the renderer up
        tab.applyUpdate(new SetRendererEvent(new Object(), renderer));
        // Losing the tab leaves the shared NoOp instance in place, not null.
        assertSame(NoOpStateRenderer.INSTANCE, content.getHelper().getRenderer());
    }

    @Test
    public void aFeedTabChosenGivesTheRendererToItsOwnHolderOnly() {
        // Two bare holders stand for the news and videos tabs.
        BaseViewHolder<Object> news = content(), videos = content();
        // A plain View serves as its root, and the listener turns down every event.
        GedikFeedTabsCompositeViewHolder feed = new GedikFeedTabsCompositeViewHolder(app, new View(app), event -> false) {
            @Override
            protected BaseViewHolder<?>[] createViewHolders(Context context, View view, EventListener listener, Object[] args) {
                getContentHolders().put("news", new ViewStateRendererSwapper<>(news));
                getContentHolders().put("videos", new ViewStateRendererSwapper<>(videos));
                return getContentHolders().values().toArray(new BaseViewHolder<?>[0]);
            }

            @Override
            protected Object convertUpdate(Object update) {
                // No update conversion is needed, as these holders bind no data.
                return null;
            }

            @Override
            public void bindData(Object data) {
            }
        };
        // Builds the children through the override above before any tab event arrives.
        feed.initViewHolders();

        // the tab strip reports the tab the user taps
        feed.onEvent(new ResultEvent(this, "videos", 1));
        // The chosen tab's holder gets a ViewStateRenderer and the other falls back to NoOp;
        // choosing news next swaps them.
        assertTrue(videos.getHelper().getRenderer() instanceof ViewStateRenderer);
        assertSame(NoOpStateRenderer.INSTANCE, news.getHelper().getRenderer());
        feed.onEvent(new ResultEvent(this, "news", 0));
        assertTrue(news.getHelper().getRenderer() instanceof ViewStateRenderer);
        assertSame(NoOpStateRenderer.INSTANCE, videos.getHelper().getRenderer());
    }

    /**
     * Builds a new holder on each call, so news and videos never share one.
     */
    private BaseViewHolder<Object> content() {
        return new BaseViewHolder<Object>(app, null, null) {
            @Override
            public void bindData(Object data) {
            }
        };
    }

    @Test
    public void turningTheDeviceOpensTheFullScreenChart() throws Exception {
        openDepth();

        device.turn(true);

        // Turning the device must replace the analysis activity with the full-screen one.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbAnalysisFullScreenActivity));
        // The chart must also be laid out and visible in the new activity, not just the activity
        // started.
        assertTrue(device.waitFor(() -> device.activity().findViewById(R.id.chart_view).isShown()));
    }
}
