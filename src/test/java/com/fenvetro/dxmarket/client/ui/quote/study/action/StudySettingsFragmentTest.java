package com.fenvetro.dxmarket.client.ui.quote.study.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The study settings screen against the stand-in: one closed before the studies arrive takes no
 * part in them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class StudySettingsFragmentTest {

    @Test
    public void aScreenClosedBeforeTheStudiesArriveIsNotBound() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
            IndicatorsSubscription studies = IndicatorsSubscription.getInstance(app.getTransportRegistry());
            StudySettingsFragment screen = new StudySettingsFragment(device.activity());
            FrameLayout root = new FrameLayout(device.activity());
            screen.show(root);
            assertFalse(studies.isUpToDate());
            screen.hide(root);

            assertTrue(device.waitFor(studies::isUpToDate));
            device.idle();
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.studyIndicatorParametersTitle).getVisibility());
        }
    }
}
