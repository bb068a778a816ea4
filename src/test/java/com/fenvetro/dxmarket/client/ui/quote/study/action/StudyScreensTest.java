/*
 * Each test shows a study screen, hides it before the indicators subscription is up to date, waits
 * for the subscription to catch up, and then checks that the hidden screen did nothing with the
 * late studies. Both tests go through showAndCloseBeforeTheStudiesArrive, which needs a device
 * already logged in as demo, so each test logs in first. The StartDriver is closed by
 * try-with-resources even when an assertion fails.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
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
 * The studies list and the study settings against the stand-in: a screen closed before the
 * studies arrive takes no part in them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class StudyScreensTest {

    @Test
    public void aListClosedBeforeTheStudiesArriveDoesNotFillTheChartsStudies() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            // The holder comes from the application's data store, so the list fragment and this
            // test read and write the same instance.
            ChartDataHolder chart = app().getDataStore().get(ChartDataHolder.class);
            // as the studies screen's add item leaves it
            chart.setStudyItemMode(ChartDataHolder.STUDY_MODE_ADD);
            // The mode has to be set before the screen is shown, because the arrival the test
            // guards against would be handled under this mode.
            IndicatorsSubscription studies = showAndCloseBeforeTheStudiesArrive(device, new StudiesListFragment(device.activity()));

            // The snapshot's second study, at index 1, is looked up in the chart by its full name.
            String second = ((StudiesResponse) studies.getSnapshot()).getStudy(1).getFullName();
            // The test passes only if the chart still reports index 0 for that name once the
            // studies have arrived after the list was hidden.
            assertEquals(0, chart.getStudyIndexByName(second));
        }
    }

    @Test
    public void aSettingsScreenClosedBeforeTheStudiesArriveIsNotBound() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            StudySettingsFragment screen = new StudySettingsFragment(device.activity());
            showAndCloseBeforeTheStudiesArrive(device, screen);

            // The parameters title must still have the visibility it had when the screen was
            // shown, which the test takes as the hidden screen not being bound to the late
            // studies.
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.studyIndicatorParametersTitle).getVisibility());
        }
    }

    /**
     * Robolectric's application is the app's own DXMarketApplication, so the cast holds in these
     * tests.
     */
    private static DXMarketApplication app() {
        return (DXMarketApplication) RuntimeEnvironment.getApplication();
    }

    /** Shows the screen, closes it while the studies are on their way, and waits for them. */
    private static IndicatorsSubscription showAndCloseBeforeTheStudiesArrive(StartDriver device, BaseScreen screen) {
        // The subscription is taken from the transport registry, so the test watches the same
        // request that the screens make.
        IndicatorsSubscription studies = IndicatorsSubscription.getInstance(app().getTransportRegistry());
        FrameLayout root = new FrameLayout(device.activity());
        screen.show(root);
        // This guards the premise: if the studies were already up to date here, hiding the screen
        // would not come before their arrival, and both tests would prove nothing.
        assertFalse(studies.isUpToDate());
        screen.hide(root);

        // waitFor polls until the studies are up to date. idle then runs the queued main-looper
        // work, so any callback the hidden screen still holds runs before the caller checks.
        assertTrue(device.waitFor(studies::isUpToDate));
        device.idle();
        return studies;
    }
}
