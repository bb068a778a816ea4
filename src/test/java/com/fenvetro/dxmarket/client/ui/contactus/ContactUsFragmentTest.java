/*
 * Drives the app through StartDriver: each test logs in as demo, opens the drawer's Help group,
 * taps one item and checks the screen that appears. setUp taps the drawer only after the screen
 * after login shows its Apply text, and tearDown closes the driver after every test. The About us
 * test finds the visible WebView by walking the window's view tree and checks the address its
 * shadow last loaded.
 */
package com.fenvetro.dxmarket.client.ui.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenvetro.dxmarket.client.ui.web.WebPageFragment;

/** The drawer's Help group: contact us, and the help pages at the addresses that the session's settings give. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class ContactUsFragmentTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        // Waiting for the Apply text keeps the drawer step from running until login has moved on
        // to the next screen. The assert makes a wait that never succeeds fail the test.
        assertTrue(device.waitFor(() -> device.shownText("Apply") != null));
        device.openFromDrawer("Help");
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void contactUsShowsTheSupportAddresses() {
        device.tap("Contact us");

        assertTrue(device.waitFor(() -> device.shownFragments().contains(ContactUsFragment.class)));
        assertTrue(device.shownTexts(), device.shownTexts().contains("help@support.example"));
    }

    @Test
    public void aboutUsOpensItsPageOnThisMachine() {
        device.tap("About us");

        assertTrue(device.waitFor(() -> device.shownFragments().contains(WebPageFragment.class)));
        // The WebView is not looked up by id but taken as the first shown one in the whole window.
        WebView page = first(device.activity().getWindow().getDecorView());
        assertTrue(device.waitFor(() -> "http://127.0.0.1/help/about-us.html".equals(shadowOf(page).getLastLoadedUrl())));
    }

    /**
     * Depth-first search: returns the view itself if it is a shown WebView, otherwise the first
     * match among its children in child order. A non-group view or a subtree without a match gives
     * null.
     */
    private static WebView first(android.view.View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = first(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
