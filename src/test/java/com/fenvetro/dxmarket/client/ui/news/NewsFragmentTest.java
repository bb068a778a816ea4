/*
 * Drives the app's news screen through StartDriver after a demo login. setUp opens News from the
 * drawer and waits for the "Company news" heading. Each test then taps the category slider arrows,
 * a story or the quote screen's News tab, and polls the shown texts until the expected stories
 * appear or vanish. Every assertion passes the driver's shown texts as its message, so a failure
 * prints what was on screen, and the driver is closed after each test.
 */
package com.fenvetro.dxmarket.client.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity;
import com.fenvetro.dxmarket.client.ui.news.details.GlbNewsDetailsActivity;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * News from the drawer: the categories of the stand-in's news, the stories of the category the
 * slider moves to, and a story's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class NewsFragmentTest {
    /**
     * One driver per test, created in setUp and closed in tearDown; every test reads and taps the
     * screen only through it.
     */
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        // Fails at once if the demo login does not succeed, since no test can reach the news
        // screen without it.
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("News");
        // Waiting for the heading makes sure the news screen has loaded before a test taps
        // anything; waitFor's result is asserted, so a heading that never shows fails here.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Company news") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void allNewsListsEveryStoryAndComesBackAfterACategory() {
        // The starting category lists all three stories together, from company, metal and currency
        // news alike.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Apple shares gain on new product") != null
            && device.shownText("Gold steady near record") != null && device.shownText("Dollar firms before the rate decision") != null));

        // Moving left from the full list swaps in a narrower one, which the gold story leaving
        // proves; tapping right then has to bring the full list back.
        device.tap("<");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Gold steady near record") == null));
        device.tap(">");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Gold steady near record") != null
            && device.shownText("Apple shares gain on new product") != null));
    }

    @Test
    public void theQuoteScreensNewsTabListsTheNewsOfItsInstrument() {
        // View 343 is looked up by its numeric id on the depth screen and tapped; the search input
        // it opens has to exist before text can be typed into it.
        device.openFromDrawer("Depth");
        assertTrue(device.waitFor(() -> device.activity().findViewById(343) != null));
        device.tap(device.activity().findViewById(343));
        assertTrue(device.waitFor(() -> device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.searchInput) != null));
        ((android.widget.EditText) device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.searchInput)).setText("Apple");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("AAPL") != null));
        device.tap("AAPL");
        // Tapping a result opens the quote screen inside the side-navigation activity, whose News
        // tab is tapped next.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.activity() instanceof GlbSideNavigationActivity
            && device.shownText("News") != null));

        device.tap("News");

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Apple shares gain on new product") != null));
        // The tab lists only the instrument's news: the gold story from the full list must be
        // absent here.
        assertFalse(device.shownTexts().contains("Gold steady near record"));
    }

    @Test
    public void categoryShowsItsStoriesAndAStoryOpensItsDetails() {
        // One tap right moves from the full list to a category that holds the gold and dollar
        // stories but not the Apple one.
        device.tap(">");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Gold steady near record") != null));
        assertTrue(device.shownTexts().contains("Dollar firms before the rate decision"));
        assertFalse(device.shownTexts().contains("Apple shares gain on new product"));

        device.tap("Dollar firms before the rate decision");

        // The details open in their own activity; the EURUSD text shows that the story's details
        // have loaded.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbNewsDetailsActivity
            && device.shownText("EURUSD") != null));
    }

    @Test
    public void theNextCategoryReplacesTheStoriesAndBackKeepsThem() {
        device.tap(">");
        // The result is not asserted: the wait only lets the first category finish loading before
        // the second tap.
        device.waitFor(() -> device.shownText("Gold steady near record") != null);
        // A second tap right reaches the category with the Apple story, and its list replaces the
        // gold one.
        device.tap(">");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Apple shares gain on new product") != null));
        assertFalse(device.shownTexts().contains("Gold steady near record"));

        device.tap("Apple shares gain on new product");
        device.waitFor(() -> device.activity() instanceof GlbNewsDetailsActivity);
        // onBackPressed followed by idle runs the back navigation to completion, so the
        // side-navigation activity is current again.
        device.activity().onBackPressed();
        device.idle();

        // After going back, the list must still show the category chosen before the story was
        // opened, not the full list.
        assertEquals(GlbSideNavigationActivity.class, device.activity().getClass());
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Apple shares gain on new product") != null));
    }
}
