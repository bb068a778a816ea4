package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer (not served by the registry), under the name the code uses: the adaptive
 * track selection; c is its factory. MediaPlayer picks tracks itself.
 */
public final class a {
    private a() {
    }

    public static final class c {
        public c() {
        }
    }
}
