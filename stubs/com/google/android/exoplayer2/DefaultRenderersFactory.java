package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer (not served by the registry): the renderers factory that the player
 * builder takes. Android's MediaPlayer renders by itself, so it only keeps the context.
 */
public class DefaultRenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
