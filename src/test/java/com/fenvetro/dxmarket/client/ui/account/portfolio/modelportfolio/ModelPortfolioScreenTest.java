/*
 * Checks the model portfolio two ways. End to end, it logs in as the demo user, opens the model
 * portfolio from the drawer and reads its positions table. Directly, it restores a
 * GlbModelPortfolioTableDataHolder with no saved columns and compares its stock columns with those
 * of a fresh GlbPositionsTableDataHolder.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableDataHolder;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The model portfolio from the drawer, shown in its full-screen table: the stand-in's model
 * portfolio (AAPL 100 at 180, MSFT 40 at 400) valued at its quotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class ModelPortfolioScreenTest {
    @Test
    public void modelPortfolioShowsItsPositionsValuedAtTheQuotes() throws Exception {
        try (StartDriver device = new StartDriver()) {
            assertTrue(device.logInAsDemo());
            device.openFromDrawer("Model portfolio");

            assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));
            String texts = device.shownTexts();
            // Worked values: AAPL 100 at 180 shows P/L 995 and value 18.995 (18.000 + 995, 189,95
            // a share); MSFT 40 at 400 gives 16.000 + 604 = 16.604. The dot is the shown thousands
            // separator.
            assertTrue(texts, texts.contains("| AAPL | 100 | 180 | 995 | 18.995 |"));
            assertTrue(texts, texts.contains("| MSFT | 40 | 400 | 604 | 16.604 |"));
        }
    }

    @Test
    public void columnsWithNothingStoredAreTheDefaults() {
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        GlbModelPortfolioTableDataHolder holder = new GlbModelPortfolioTableDataHolder(app);

        // With nothing stored, restore must leave the defaults; the expected list comes from the
        // positions holder, so both tables start with the same stock columns.
        holder.restore();

        assertEquals(new GlbPositionsTableDataHolder(app).getColumns(InstrumentType.STOCK), holder.getColumns(InstrumentType.STOCK));
    }
}
