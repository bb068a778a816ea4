package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer (not served by the registry): the adaptive track selection and its
 * factory. MediaPlayer picks tracks itself.
 */
public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory() {
        }
    }
}
