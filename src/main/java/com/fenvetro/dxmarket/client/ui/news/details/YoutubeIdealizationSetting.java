/*
 * Value holder for a single video id that the YouTube view holder binds; equality and hashing
 * follow the id alone, so two settings with the same id, or with both ids null, are equal.
 */
package com.fenvetro.dxmarket.client.ui.news.details;

import kotlin.jvm.internal.Intrinsics;

public final class YoutubeIdealizationSetting {

    private final String videoId;

    public YoutubeIdealizationSetting(String videoId) {
        this.videoId = videoId;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof YoutubeIdealizationSetting) {
                YoutubeIdealizationSetting setting = (YoutubeIdealizationSetting) other;
                if (Intrinsics.areEqual(this.videoId, setting.videoId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String videoId = this.videoId;
        // A null id hashes to 0, matching equals, which treats two null ids as equal.
        return videoId != null ? videoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "YoutubeIdealizationSetting(videoId=" + this.videoId + ")";
    }
}
