/*
 * A video row holding the video id, summary text and duration text, with a caller-supplied id that
 * VideoAdapter uses as the stable item id.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEntry implements VideoRow {

    private final String videoId;
    private final String summary;
    private final String duration;
    private final long id;
    private final int viewType;

    public VideoEntry(String videoId,
                      String summary,
                      String duration, long id) {
        // All three strings must be non-null; duration is kept as display text and is never
        // parsed.
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(duration, "duration");
        this.videoId = videoId;
        this.summary = summary;
        this.duration = duration;
        this.id = id;
        // Fixed at 1, the type that VideoAdapter maps to VideoViewHolder, which casts its rows to
        // VideoEntry.
        this.viewType = 1;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getDuration() {
        return this.duration;
    }
}
