/*
 * Drives the radio UI end to end. setUp records every ShadowMediaPlayer as it is created, logs in
 * as demo, opens Radio from the drawer and waits for the list. The test then taps a broadcast,
 * waits for the details activity, taps Play and checks the player that was created. tearDown
 * closes the driver after each test.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Radio from the drawer: the stand-in's broadcasts; a broadcast opens its details, whose Play
 * plays its stream through PlayerService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class BroadcastsListFragmentTest {
    /**
     * Filled by the create listener in creation order, so index 0 is the first player the app
     * made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        // The listener is set before the driver starts, so that no player is created unrecorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        device.openFromDrawer("Radio");
        // Passing shownTexts as the message puts the visible texts into the failure report when
        // the list never appears.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Live market talk") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void aBroadcastOpensItsDetailsAndPlaysItsStream() {
        assertTrue(device.shownTexts().contains("Morning market briefing"));

        device.tap("Morning market briefing");
        // Tapping a row starts a new activity, so the test polls until the current activity is the
        // details one.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbBroadcastDetailsActivity));
        assertTrue(device.shownTexts().contains("Broadcast | Morning market briefing"));
        device.tap("Play");

        // Play reaches the player only later, so the test polls until the first captured player
        // reaches STARTED.
        assertTrue(device.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
        // the broadcast's stream, with the user's token
        assertEquals(DataSource.toDataSource("https://radio.example/morning.m3u8?token=android_demo"), players.get(0).getDataSource());
        // Exactly one player: a second would mean that one tap of Play created two.
        assertEquals(1, players.size());
    }
}
