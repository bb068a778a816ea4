/*
 * Checks guest access: without logging in, the test continues as guest from the login screen,
 * opens the drawer and finds Alerts present but Portfolio and Orders absent. Tapping Alerts then
 * shows a sign-up prompt in place of the alerts list. The driver is created inside the test and
 * closed in tearDown.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.Gravity;

import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guest (preview) mode from the login screen: a shorter drawer, and sign-up asked for where an account is needed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class GuestModeTest {
    private StartDriver device;

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void guestDrawerLacksAccountScreensAndAlertsAskForSignUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.toLoginScreen());
        device.tap("Continue as guest");
        // The drawer layout's presence marks the main screen; with the animation off, the opened
        // drawer shows its items after one idle.
        assertTrue(device.waitFor(() -> device.activity().findViewById(com.fenvetro.dxmobile.global.R.id.drawer_layout) != null));
        device.drawer().openDrawer(Gravity.START, false);
        device.idle();
        assertNotNull(device.shownText("Alerts"));
        assertNull(device.shownText("Portfolio"));
        assertNull(device.shownText("Orders"));

        device.tap("Alerts");

        assertTrue(device.shownTexts(), device.shownTexts().contains("Sign up to use alerts."));
    }
}
