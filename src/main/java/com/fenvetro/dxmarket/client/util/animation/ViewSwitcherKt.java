/*
 * Kotlin-style extension helpers that report which of a ViewSwitcher's two children is showing by
 * comparing its displayed-child index with 0 or 1.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.widget.ViewSwitcher;

public final class ViewSwitcherKt {
    public static final boolean isFirstView(ViewSwitcher viewSwitcher) {
        return viewSwitcher.getDisplayedChild() == 0;
    }

    public static final boolean isSecondView(ViewSwitcher viewSwitcher) {
        return viewSwitcher.getDisplayedChild() == 1;
    }
}
