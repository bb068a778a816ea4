package com.google.android.exoplayer2.drm;

/** Stand-in for ExoPlayer (not served by the registry): the media crypto type of a DRM session. */
public interface ExoMediaCrypto {
}
