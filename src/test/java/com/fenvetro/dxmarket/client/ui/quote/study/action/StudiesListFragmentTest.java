package com.fenvetro.dxmarket.client.ui.quote.study.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.studies.StudiesResponse;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The studies list against the stand-in: one closed before the studies arrive leaves the chart's
 * list of studies as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class StudiesListFragmentTest {

    @Test
    public void aListClosedBeforeTheStudiesArriveDoesNotFillTheChartsStudies() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
            IndicatorsSubscription studies = IndicatorsSubscription.getInstance(app.getTransportRegistry());
            ChartDataHolder chart = app.getDataStore().get(ChartDataHolder.class);
            // as the studies screen's add item leaves it
            chart.setStudyItemMode(ChartDataHolder.STUDY_MODE_ADD);
            StudiesListFragment screen = new StudiesListFragment(device.activity());
            FrameLayout root = new FrameLayout(device.activity());
            screen.show(root);
            assertFalse(studies.isUpToDate());
            screen.hide(root);

            assertTrue(device.waitFor(studies::isUpToDate));
            device.idle();
            String second = ((StudiesResponse) studies.getSnapshot()).getStudy(1).getFullName();
            assertEquals(0, chart.getStudyIndexByName(second));
        }
    }
}
