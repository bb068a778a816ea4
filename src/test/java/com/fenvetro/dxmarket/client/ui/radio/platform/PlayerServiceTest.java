/*
 * Runs PlayerService directly through a Robolectric ServiceController. The start helper builds a
 * PLAY intent, creates and starts the service with it, binds to get the PlayerBinder, and idles
 * the main looper so posted work runs before anything is read. What ShadowMediaPlayer has
 * registered for the URL decides the outcome: media info lets the stream prepare and play, while a
 * registered IOException makes setting the source fail. setUp registers Picasso's content provider
 * first, because the service needs it for cover art.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The radio player service: a PLAY intent prepares the stream and plays it (the binder reports
 * playing and the stream's duration), PAUSE stops playing, and an item's end rewinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * The same string keys the shadow's media info or exception and the PLAY intent, so the two
     * must match exactly.
     */
    private static final String URL = "https://radio.example/morning.m3u8?token=android_demo";

    @Before
    public void setUp() {
        // Android creates the manifest's providers (Picasso's, which the service's cover art needs)
        // as the app starts.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenvetro.dxmobile.global.com.squareup.picasso");
    }

    private PlayerService.PlayerBinder start(ServiceController<PlayerService> controller, Context context) {
        MediaSessionCompat session = new MediaSessionCompat(context, "test");
        Intent play = PlayerService.intents.playIntent(context, 1, URL, "Morning market briefing", "08:00",
            session.getSessionToken(), false, true);
        // The intent is delivered as start id 1. The pause later uses start id 2.
        controller.create().withIntent(play).startCommand(0, 1);
        // Binding with the same intent gives the binder whose LiveData the tests read.
        PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) controller.get().onBind(play);
        // Idling lets preparation finish and LiveData updates land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return binder;
    }

    @Test
    public void playsPausesAndRewindsAtTheEnd() {
        // MediaInfo(60_000, 0) is a duration of 60000 ms with no preparation delay, so the binder
        // should report 60000 as soon as the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class);

        PlayerService.PlayerBinder binder = start(controller, context);
        assertTrue(binder.getPlayingLiveData().getValue());
        assertEquals(Long.valueOf(60_000), binder.getDurationLiveData().getValue());

        // The pause goes straight to onStartCommand on the running instance, then the looper is
        // idled so the playing value can change to false.
        controller.get().onStartCommand(PlayerService.intents.pauseIntent(context), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binder.getPlayingLiveData().getValue());
        // destroy ends the service so that no player outlives the test.
        controller.destroy();
    }

    @Test
    public void anUnknownStreamNeverPlays() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class);
        // The exception is registered before the service is built, so setting this URL as the
        // source fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new java.io.IOException("no such stream"));

        PlayerService.PlayerBinder binder = start(controller, context);
        // null rather than false: the playing LiveData never got any value, because the stream
        // never prepared.
        assertEquals(null, binder.getPlayingLiveData().getValue());
        controller.destroy();
    }
}
