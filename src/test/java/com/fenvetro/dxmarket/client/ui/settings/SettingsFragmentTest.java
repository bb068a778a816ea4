/*
 * Opens Settings from the login screen before any login and waits for the Theme row. Each test
 * picks an option, taps Apply, reads the stored code back through the cache manager and waits for
 * the screen that should follow. app is kept so that each test can read the stored settings, and
 * tearDown closes the driver after each test.
 */
package com.fenvetro.dxmarket.client.ui.settings;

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

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.auth.login.LoginFragment;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionFragment;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;
import com.fenvetro.dxmarket.client.util.AppLanguage;

import org.robolectric.RuntimeEnvironment;

/** The login screen's settings: the theme and the language that the user chooses are kept and applied. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class SettingsFragmentTest {
    private StartDriver device;
    private DXMarketApplication app;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        // toLoginScreen stops at the login screen, so these settings are the ones shown before
        // login.
        assertTrue(device.toLoginScreen());
        device.tap("Settings");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Theme") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void darkThemeChosenIsKeptAndTheScreenRedrawn() {
        device.tap("Theme");
        device.tap("Dark");
        // The activity is kept so the test can tell afterwards whether Apply recreated it.
        android.app.Activity before = device.activity();

        device.tap("Apply");

        // The theme's stored code is mapped back with ThemeType.fromCode, so a wrong code fails
        // here rather than on screen.
        assertEquals(ThemeType.DARK, ThemeType.fromCode(app.getCacheManagerField().appTheme().get()));
        // This wait is not asserted. It only gives either a recreated activity or the theme
        // fragment time to appear before the next assertion checks.
        device.waitFor(() -> device.activity() != before || device.shownFragments().contains(ThemeSelectionFragment.class));
        // Either way, the theme selection must be showing again once the wait ends.
        assertTrue(device.shownFragments().contains(ThemeSelectionFragment.class));
    }

    @Test
    public void languageChosenIsKeptAndTheLoginScreenShownAgain() {
        device.tap("Language");
        device.tap("Turkish");

        device.tap("Apply");

        // The stored language code must map back to TURKISH through AppLanguage.fromCode.
        assertEquals(AppLanguage.TURKISH, AppLanguage.fromCode(app.getCacheManagerField().appLanguage().get()));
        // After the language changes, the login screen must be shown again.
        assertTrue(device.waitFor(() -> device.shownFragments().contains(LoginFragment.class)));
    }
}
