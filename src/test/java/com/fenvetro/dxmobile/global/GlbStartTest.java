/*
 * Each test builds a fresh StartDriver, which launches the app from its launcher, and closes it
 * afterwards. One test logs in with the demo credentials and expects the side navigation screen.
 * The other logs in with a wrong password and expects the refusal text while the login screen
 * stays.
 */
package com.fenvetro.dxmobile.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.ui.auth.GlbLoginActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's Application, the splash leading to the login, and the login against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class GlbStartTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the app's services and the server so no session carries into the next test.
        device.close();
    }

    @Test
    public void splashLeadsToLoginAndDemoLoginReachesMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlbApplication);
        // On failure, the message lists every text shown on screen.
        assertTrue(device.shownTexts(), device.toLoginScreen());
        assertEquals(GlbLoginActivity.class, device.activity().getClass());

        device.login("demo", "demo123");

        // waitFor gives false if the main screen never appears within its 40 s limit.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbSideNavigationActivity));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        assertTrue(device.toLoginScreen());

        device.login("demo", "wrong");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Invalid login or password")));
        // A refused login leaves the user on the login screen.
        assertEquals(GlbLoginActivity.class, device.activity().getClass());
    }
}
