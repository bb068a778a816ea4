package com.google.android.exoplayer2.trackselection;

import android.content.Context;

/**
 * Stand-in for ExoPlayer (not served by the registry): the track selector that the event logger
 * names. MediaPlayer picks tracks itself.
 */
public class DefaultTrackSelector {
    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
