/*
 * Holds a video category's non-null name, an item count and a selected flag; only getters are
 * defined, so the values stay as constructed.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCategory {

    private final String name;
    private final int count;
    private boolean selected;

    public VideoCategory(String name, int count, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.count = count;
        this.selected = selected;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
