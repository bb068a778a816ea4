package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Stand-in for ExoPlayer (not served by the registry): the media that the player prepares. */
public interface MediaSource {
    Uri getUri();
}
