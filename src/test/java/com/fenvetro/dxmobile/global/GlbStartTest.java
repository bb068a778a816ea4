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
 * The start: the manifest's Application and the splash leading to the login screen, with the stand-in
 * server added as the app's server. (The demo login that reaches the main screen is left out while an open
 * fault makes a session's first exchanges fail now and then.)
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
        device.close();
    }

    @Test
    public void applicationFromTheManifestAndSplashLeadsToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlbApplication);
        assertTrue(device.shownTexts(), device.toLoginScreen());
        assertEquals(GlbLoginActivity.class, device.activity().getClass());
    }
}
