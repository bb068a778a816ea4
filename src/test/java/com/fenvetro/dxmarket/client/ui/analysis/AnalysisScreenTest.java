package com.fenvetro.dxmarket.client.ui.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Spinner;


import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.navigation.SessionMonitor;
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyAddFragment;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyItemsFragment;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import java.lang.reflect.Field;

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
    private StartDriver device;
    private DXMarketApplication app;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        app = (DXMarketApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    /** Logs in, then opens the drawer's Depth item and waits for the chart's candles. */
    private void openDepth() {
        assertTrue(device.toLoginScreen());
        device.login("demo", "demo123");
        assertTrue(device.waitFor(() -> device.drawer() != null));
        device.openFromDrawer("Depth");
        // the drawer slides shut as on a device (Robolectric runs no animation frames)
        device.drawer().closeDrawer(Gravity.START, false);
        assertTrue(device.shownTexts(), device.waitFor(() -> candles() > 0 && device.shownText("118,5") != null));
    }

    private int candles() {
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        return model.getLiveObject().isUpToDate() ? model.getData().getChart().getSize() : 0;
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void depthShowsTheQuoteDetailsOfTheInstrument() {
        openDepth();

        assertEquals(GlbAnalysisFragment.class, device.shownFragments().get(0));
        String texts = device.shownTexts();
        // the app's default analysis instrument, with the stand-in's bid, ask and their change
        assertTrue(texts, texts.contains("TCELL:TR") && texts.contains("118,4") && texts.contains("118,5"));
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
        Bitmap bars = drawn(chart);

        Spinner period = device.activity().findViewById(R.id.chart_period_spinner);
        period.setSelection(1);
        // one day of five-minute candles
        assertTrue(device.waitFor(() -> candles() == 288));
        assertEquals(ChartRangeEnum.DAY1, app.getDataStore().get(ChartDataHolder.class).getParams().getPeriod());

        Spinner type = device.activity().findViewById(R.id.chart_type_spinner);
        Bitmap before = drawn(chart);
        type.setSelection(2);
        device.idle();
        assertEquals(2, app.getDataStore().get(ChartDataHolder.class).getParams().getCandleType());
        assertFalse(before.sameAs(drawn(chart)));
        assertFalse(bars.sameAs(before));
    }

    @Test
    public void theStudiesButtonOpensTheStudiesAndAnAddedStudyReachesTheChart() {
        openDepth();

        device.tap(device.activity().findViewById(R.id.studies_button));
        assertEquals(StudyItemsFragment.class, device.shownFragments().get(0));
        // the add item of the studies screen's menu lists the stand-in's studies
        shadowOf(device.activity()).clickMenuItem(305);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Simple moving average") != null));
        assertEquals(StudyAddFragment.class, device.shownFragments().get(0));

        // a study chosen (the row's own click, as a touch gives, not the list's item click) and
        // added with the toolbar's button goes with the chart's request
        View row = device.shownText("Simple moving average");
        while (row.getId() != R.id.studyItemContainer) {
            row = (View) row.getParent();
        }
        row.performClick();
        device.tap(device.activity().findViewById(R.id.study_back_button));
        assertEquals(StudyItemsFragment.class, device.shownFragments().get(0));
        assertEquals(1, app.getDataStore().get(ChartDataHolder.class).getParams().getSeriesManager().copyIndicators().size());
        device.activity().onBackPressed();
        device.idle();
        MultiQuoteDetailsViewModel model = app.getDataStore().get(MultiQuoteDetailsViewModel.class);
        assertTrue(device.waitFor(() -> model.getData().getChart().getStudies().size() == 1));
    }

    @Test
    public void turningTheDeviceOpensTheFullScreenChart() throws Exception {
        openDepth();

        // the orientation sensor reports portrait, then landscape
        Field sensor = SessionMonitor.class.getDeclaredField("sensor");
        sensor.setAccessible(true);
        OrientationEventListener listener = (OrientationEventListener) sensor.get(app.getSessionMonitor());
        listener.onOrientationChanged(0);
        listener.onOrientationChanged(90);
        device.idle();

        assertTrue(device.waitFor(() -> device.activity() instanceof GlbAnalysisFullScreenActivity));
        assertTrue(device.waitFor(() -> device.activity().findViewById(R.id.chart_view).isShown()));
    }
}
