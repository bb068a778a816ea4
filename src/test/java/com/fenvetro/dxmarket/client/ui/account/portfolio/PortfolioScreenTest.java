package com.fenvetro.dxmarket.client.ui.account.portfolio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The portfolio from the drawer: the demo account's positions (the stand-in's data file: AAPL 50 at
 * 185, MSFT 10 at 420, XAUUSD 2 at 2300) valued at the stand-in's quotes, one instrument type a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class PortfolioScreenTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Portfolio");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void stockPositionsShowWithTheirValuesAndARowOpensTheOrderEditor() {
        String texts = device.shownTexts();
        // size, open price, P/L at the bid (189.95), value, last, bid, ask
        assertTrue(texts, texts.contains("| AAPL | 50 | 185 | 247,5 | 9.497,5 | 189,985 | 189,95 | 190,02 |"));
        assertTrue(texts, texts.contains("| MSFT | 10 | 420 | -49 | 4.151 |"));
        // cash 100000 + collateral 25000 + stocks 13648.5 + gold's P/L 62.8
        assertTrue(texts, texts.contains("Total account size | 138.711,3 TL"));
        assertTrue(texts, texts.contains("Position cost | 13.450 TL"));
        assertFalse(texts, texts.contains("XAUUSD"));

        // the row opens the order editor on its instrument
        device.tap("AAPL");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Bid 189,95 / Ask 190,02")));
        assertTrue(device.shownFragments().contains(OrderEditorFragment.class));
    }

    @Test
    public void derivativesPageShowsOnlyTheDerivativesPositions() {
        device.tap(">");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("XAUUSD") != null));
        String texts = device.shownTexts();
        assertTrue(texts, texts.contains("| XAUUSD | Active | 2 | 2.300 | 62,8 | 2.331,625 | 2.331,4 | 2.331,85 |"));
        assertFalse(texts, texts.contains("AAPL"));
    }
}
