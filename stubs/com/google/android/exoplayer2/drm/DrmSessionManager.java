package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer (not served by the registry): the DRM session manager. Only the dummy
 * manager (no DRM) exists.
 */
public final class DrmSessionManager<T extends ExoMediaCrypto> {
    private DrmSessionManager() {
    }

    public static <T extends ExoMediaCrypto> DrmSessionManager<T> getDummyDrmSessionManager() {
        return new DrmSessionManager<>();
    }
}
