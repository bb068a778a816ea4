/*
 * Logs in through the login screen with the demo credentials, then opens Buy/Sell from the drawer
 * once it exists. The test checks that the order editor shows TCELL:TR with its bid and ask, the
 * size, quantity and price fields, and the market and limit order descriptions.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order editor as the app opens it: the drawer's Buy/Sell item, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class OrderEditorStartTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        // Waiting for the drawer lets the login finish before the test uses it; the result is not
        // asserted, so a failed login shows up as the later assertion failing.
        device.waitFor(() -> device.drawer() != null);
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void buySellOpensTheEditorOnTheTradableInstrumentWithItsTypesAndFields() {
        device.openFromDrawer("Buy/Sell");

        // The market order description confirms that the editor's content has loaded, not just its
        // fragment.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(OrderEditorFragment.class)
            && device.shownTexts().contains("A market order is filled at the best price available")));
        String texts = device.shownTexts();
        assertTrue(texts, texts.contains("TCELL:TR") && texts.contains("Bid 118,4 / Ask 118,5"));
        // The bars around each label make it match as a whole entry in the shown texts, not as
        // part of a longer text.
        assertTrue(texts, texts.contains("| Size |") && texts.contains("| Quantity |") && texts.contains("| Price |"));
        assertTrue(texts, texts.contains("A limit order is filled at the given price or better"));
    }
}
