package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer (not served by the registry): the data source that a media source reads. */
public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, DefaultHttpDataSourceFactory baseFactory) {
    }
}
