/*
 * A title row in the video list. viewType is never assigned, so it stays 0, which VideoAdapter
 * maps to VideoTitleViewHolder.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import kotlin.jvm.internal.Intrinsics;

public final class VideoTitleRow implements VideoRow {

    private final String title;
    private final long id;
    private int viewType;

    public VideoTitleRow(String title, long id) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.id = id;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }
}
