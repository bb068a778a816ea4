/*
 * Logs in as the demo user through StartDriver, opens the Account screen from the drawer and pages
 * through it with ">", checking each page's labels and formatted values in the joined shown text.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account screen from the drawer: the stocks side's values first, then, a page on, the
 * derivatives side, then the others with the currency balances of the stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AccountInfoScreenTest {
    @Test
    public void accountValuesShowOnePageATypeAndTheOthersPageHoldsTheBalances() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            device.openFromDrawer("Account");
            // Waiting on the "Cash T+0" label makes sure the first page has loaded before the
            // texts are read; if it fails, the message is the full shown text.
            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Cash T+0") != null));
            String texts = device.shownTexts();
            assertTrue(texts, texts.contains("Total account size | 138.711,30 | Stocks |  | Portfolio | 13.648,50 | Cash T+0 | 100.000,00"));

            // Each tap on ">" moves one page, and the next wait keys on a label found only on that
            // page, so the check never reads the page before.
            device.tap(">");
            assertTrue(device.waitFor(() -> device.shownText("Buying power") != null));
            assertTrue(device.shownTexts(), device.shownTexts().contains("Cash | 25.000,00 | Usable collateral | - | Buying power | 25.062,80"));

            device.tap(">");
            assertTrue(device.waitFor(() -> device.shownText("Balance USD") != null));
            texts = device.shownTexts();
            // The EUR and USD balances carry their currency symbols, while TRY's shows none in
            // this text.
            assertTrue(texts, texts.contains("Balance EUR | 8.400,00€ | Balance USD | 12.500,50$ | Balance TRY | 150.000,00"));
        }
    }
}
