/*
 * Plays a media source's URI through Android's MediaPlayer, preparing asynchronously and then
 * starting or pausing by playWhenReady, and tells listeners when playing changes and when the
 * media ends.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer (not served by the registry): a player that hands on to Android's
 * MediaPlayer. Listeners hear onIsPlayingChanged when playing starts or stops and
 * onPlayerStateChanged(.., 4) when the media ends.
 */
public class SimpleExoPlayer {
    /** The ended playback state. */
    public static final int STATE_ENDED = 4;
    /** The duration while none is known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<AnalyticsListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private boolean playing;

    SimpleExoPlayer() {
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            applyPlayWhenReady();
        });
        mediaPlayer.setOnCompletionListener(player -> {
            setPlaying(false);
            for (AnalyticsListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(eventTime(), playWhenReady, STATE_ENDED);
            }
        });
        // An error is only logged and stops playing in this stub, whereas ExoPlayer reports it to
        // listeners as a player error.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            Log.w("SimpleExoPlayer", "playback error " + what + "/" + extra);
            prepared = false;
            setPlaying(false);
            return true;
        });
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        applyPlayWhenReady();
    }

    public void prepare(MediaSource source) {
        prepared = false;
        setPlaying(false);
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(source.getUri().toString());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("SimpleExoPlayer", "cannot play " + source.getUri(), e);
        }
    }

    public void seekTo(long positionMs) {
        // A seek before preparation is dropped here, whereas ExoPlayer keeps it and starts from
        // that position.
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /** The duration in milliseconds, TIME_UNSET until the media is prepared. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    /** The playback position in milliseconds. */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /** Releases the player. */
    public void release() {
        prepared = false;
        listeners.clear();
        mediaPlayer.release();
    }

    private void applyPlayWhenReady() {
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setPlaying(playWhenReady);
    }

    private void setPlaying(boolean isPlaying) {
        if (playing == isPlaying) {
            return;
        }
        playing = isPlaying;
        for (AnalyticsListener listener : new ArrayList<>(listeners)) {
            listener.onIsPlayingChanged(eventTime(), isPlaying);
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(android.os.SystemClock.elapsedRealtime());
    }

    public static final class Builder {
        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
