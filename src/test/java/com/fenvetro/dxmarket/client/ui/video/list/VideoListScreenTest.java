/*
 * Opens Video from the drawer after a demo login and waits for a known video title. The first test
 * checks titles, durations and category order, then opens the player from a video. The second taps
 * a category chip, checks that the list is filtered, and taps the same chip again to show every
 * video. tearDown closes the driver after each test.
 */
package com.fenvetro.dxmarket.client.ui.video.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmarket.client.ui.video.player.GlbVideoActivity;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Video from the drawer: the stand-in's videos under their categories, a category chip that filters
 * them, and a video that opens the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class VideoListScreenTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Video");
        // How stop orders work is under Trading lessons, and it must be shown before the tests
        // start.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("How stop orders work") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void videosShowUnderTheirCategoriesAndOneOpensThePlayer() {
        String texts = device.shownTexts();
        assertTrue(texts, texts.contains("Weekly market outlook") && texts.contains("Central banks and the dollar"));
        // Durations appear as minutes and seconds, and an hour-long video shows as 60:00 rather
        // than in hours.
        assertTrue(texts, texts.contains("2:05") && texts.contains("60:00") && texts.contains("5:12"));
        // the first category's videos come before the second category's title
        assertTrue(texts, texts.indexOf("Weekly market outlook") < texts.lastIndexOf("Trading lessons"));

        device.tap("How stop orders work");

        // Opening a video starts GlbVideoActivity, so the test polls the current activity.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbVideoActivity));
    }

    @Test
    public void aCategoryChipFiltersTheListAndASecondTapShowsAllAgain() {
        // Tapping the chip for Trading lessons must hide videos from other categories, such as
        // Weekly market outlook.
        device.tap("Trading lessons");
        assertTrue(device.waitFor(() -> device.shownText("Weekly market outlook") == null));
        assertTrue(device.shownTexts().contains("How stop orders work"));

        // The second tap goes to the view that is showing now, the same chip, to undo the filter.
        device.tap(device.shownText("Trading lessons"));

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Weekly market outlook") != null));
        // The taps on the chip must never have opened the player.
        assertFalse(device.activity() instanceof GlbVideoActivity);
    }
}
