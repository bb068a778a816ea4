package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.OrientationEventListener;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The full-screen account: turning the device to landscape on the portfolio opens
 * GlbAccountFullScreenActivity with the portfolio's positions table alone; turning it back to
 * portrait closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AccountFullScreenTest {
    @Test
    public void turningToLandscapeOpensTheFullScreenPortfolioAndBackLeavesIt() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            device.openFromDrawer("Portfolio");
            assertTrue(device.waitFor(() -> device.shownText("AAPL") != null));

            turn(0);
            turn(90);
            assertTrue(device.waitFor(() -> device.activity() instanceof GlbAccountFullScreenActivity
                && device.shownText("AAPL") != null));
            String texts = device.shownTexts();
            assertTrue(texts, texts.contains("| AAPL | 50 | 185 | 247,5 |"));
            assertEquals(null, device.shownText("Total account size"));

            // the full-screen portfolio reads the sensor anew: landscape, then portrait
            turn(90);
            turn(0);
            assertTrue(device.shownTexts(), device.waitFor(() -> !(device.activity() instanceof GlbAccountFullScreenActivity)
                && device.shownText("Total account size") != null));
        }
    }

    /** The device's orientation sensor reading, as the app's sensor listener gets it. */
    private static void turn(int degrees) throws ReflectiveOperationException {
        Object monitor = ((DXMarketApplication) RuntimeEnvironment.getApplication()).getFullScreenFilterHolder();
        Field sensor = monitor.getClass().getDeclaredField("sensor");
        sensor.setAccessible(true);
        ((OrientationEventListener) sensor.get(monitor)).onOrientationChanged(degrees);
    }
}
