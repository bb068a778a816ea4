package com.google.android.exoplayer2.analytics;

/**
 * Stand-in for ExoPlayer (not served by the registry): the player's event listener.
 * onIsPlayingChanged is told whether the player is playing.
 */
public interface AnalyticsListener {
    default void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
