/*
 * Tests BroadcastsRepository on the Robolectric application. The first test covers navigation
 * through back, forward and the availability checks on a list given to setBroadcasts. The second
 * merges a pushed live broadcast with later lists from the server. The third pauses twice while
 * bound to a PlayerService. JUnit makes a new instance for each test, so each test gets a fresh
 * repository.
 */
package com.fenvetro.dxmarket.client.ui.radio.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenvetro.dxmarket.client.ui.radio.platform.PlayerService;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The broadcast list's order rules: previous and next by id stop at the ends, and a live
 * broadcast from a push stays at the head until the server's list carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsRepositoryTest {
    /**
     * Only the id and title are set, which is all the ordering tests look at.
     */
    private static Broadcast broadcast(int id) {
        Broadcast broadcast = new Broadcast();
        broadcast.setId(id);
        broadcast.setTitle("Broadcast " + id);
        return broadcast;
    }

    private final BroadcastsRepository repository =
        new BroadcastsRepository((DXMarketApplication) RuntimeEnvironment.getApplication());

    @Test
    public void previousAndNextStopAtTheEnds() {
        // The ids are given as 7, 3, 9. back(3) is 7 and forward(3) is 9, so neighbours follow
        // list position, not numeric order. At the ends the same id comes back (back(7) is 7,
        // forward(9) is 9), and an unknown id such as 42 also comes back unchanged.
        repository.setBroadcasts(Arrays.asList(broadcast(7), broadcast(3), broadcast(9)));
        assertEquals(7, repository.back(3));
        assertEquals(7, repository.back(7));
        assertEquals(9, repository.forward(3));
        assertEquals(9, repository.forward(9));
        assertEquals(42, repository.forward(42));
        assertFalse(repository.isPreviousAvailable(7));
        assertTrue(repository.isNextAvailable(3));
        assertFalse(repository.isNextAvailable(9));
    }

    @Test
    public void aPushedLiveBroadcastStaysFirstUntilListed() {
        // The push arrives before any list, as a live broadcast might arrive before the server has
        // listed it.
        repository.setBroadcastFromPush(5, "Live market talk", "https://radio.example/live.m3u8");
        repository.setBroadcasts(Collections.singletonList(broadcast(7)));
        // back(7) is 5, so the pushed broadcast stands before 7 even though the list holds only 7.
        assertEquals(5, repository.back(7));
        assertTrue(repository.get(5).isLive());

        // Once the server's list carries 5 after 7, the live entry gives way: back(5) is now 7,
        // and get(5) is no longer live.
        repository.setBroadcasts(Arrays.asList(broadcast(7), broadcast(5)));
        assertEquals(7, repository.back(5));
        assertFalse(repository.get(5).isLive());
    }

    @Test
    public void pausingTwiceBeforeTheServiceStopsKeepsTheAppRunning() {
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        // The authority is built from the package name, like the provider the manifest declares.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Binding with an empty intent yields the service's binder without starting playback.
        PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder)
            Robolectric.buildService(PlayerService.class).create().get().onBind(new Intent());
        // The shadow hands this binder to the repository's bindService call for PlayerService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
        repository.setBroadcasts(Collections.singletonList(broadcast(7)));
        repository.play(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The test sets playing to true itself, standing in for the report a running service would
        // make.
        binder.getPlayingLiveData().setValue(true);
        assertTrue(repository.isPlaying(7));

        // the notification's pause, then headphones unplugged, before the service reports stopped
        repository.pause();
        // The second pause comes before playing has turned false and must not throw.
        repository.pause();

        // isPlaying(7) still reads true, since nothing has changed the binder's playing value
        // since it was set to true above.
        assertTrue(repository.isPlaying(7));
    }
}
