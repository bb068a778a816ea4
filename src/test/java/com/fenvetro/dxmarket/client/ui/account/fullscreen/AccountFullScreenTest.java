package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

            device.turn(true);
            assertTrue(device.waitFor(() -> device.activity() instanceof GlbAccountFullScreenActivity
                && device.shownText("AAPL") != null));
            String texts = device.shownTexts();
            assertTrue(texts, texts.contains("| AAPL | 50 | 185 | 247,5 |"));
            assertEquals(null, device.shownText("Total account size"));

            // the full-screen portfolio reads the sensor anew: landscape, then portrait
            device.turn(false);
            assertTrue(device.shownTexts(), device.waitFor(() -> !(device.activity() instanceof GlbAccountFullScreenActivity)
                && device.shownText("Total account size") != null));
        }
    }
}
