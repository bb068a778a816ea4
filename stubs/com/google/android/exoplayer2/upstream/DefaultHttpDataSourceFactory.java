package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer (not served by the registry): HTTP reading with a user agent. */
public class DefaultHttpDataSourceFactory {
    final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
