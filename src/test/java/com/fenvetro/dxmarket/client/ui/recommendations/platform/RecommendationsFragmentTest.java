/*
 * Opens Recommendations from the drawer after a demo login and waits for AAPL as the sign that the
 * open list has loaded. The first test checks layout order within the shown texts, the second that
 * a row opens its report, and the third that switching lists with ">" ends on No data. tearDown
 * closes the driver after each test.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Recommendations from the drawer: the open recommendations under their categories, each with its
 * category's returns; a row opens its report; switched to the closed ones, the current month has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class RecommendationsFragmentTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Recommendations");
        // AAPL is one of the open list's rows, so its presence shows that the data has arrived.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void openRecommendationsShowUnderTheirCategories() {
        String texts = device.shownTexts();
        // indexOf positions in the joined texts check the order: the category header comes first,
        // then the symbol, then its direction.
        assertTrue(texts, texts.indexOf("Forex") < texts.indexOf("EURUSD") && texts.indexOf("EURUSD") < texts.indexOf("SELL"));
        assertTrue(texts, texts.indexOf("Stocks | Month profit") < texts.indexOf("AAPL") && texts.indexOf("AAPL") < texts.indexOf("BUY"));
        // MSFT must not appear among the open recommendations.
        assertFalse(texts, texts.contains("MSFT"));
    }

    @Test
    public void aRecommendationsRowOpensItsReport() {
        // The row is reached through its date text, which the tap turns into a tap on that row.
        device.tap("12/1/25");

        // The test waits for both the details fragment and the report's text, since the fragment
        // can show before its content does.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(RecommendationDetailsFragment.class)
            && device.shownText("Buy AAPL at 180: demand for the new phone lifts sales; target 210, stop 170.") != null));
        assertTrue(device.shownTexts(), device.shownText("BUY") != null);
    }

    @Test
    public void closedRecommendationsOfAMonthWithoutAnyShowNoData() {
        // ">" switches the list. The test waits until AAPL is gone and No data is shown.
        device.tap(">");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") == null && device.shownText("No data") != null));
    }
}
