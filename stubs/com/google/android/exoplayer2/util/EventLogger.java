/*
 * Logs playing and state changes under the tag, but ignores the track selector, which ExoPlayer's
 * real logger uses for track details.
 */
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer (not served by the registry): logs the player's events under a tag. */
public class EventLogger implements AnalyticsListener {
    private final String tag;

    public EventLogger(DefaultTrackSelector trackSelector, String tag) {
        this.tag = tag;
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        Log.d(tag, "isPlaying " + isPlaying);
    }

    @Override
    public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        Log.d(tag, "state " + playbackState + ", playWhenReady " + playWhenReady);
    }
}
