/*
 * View pager for image viewer pages that lets a zoomed photo take drags before the pager itself
 * pages.
 */
package com.fenvetro.dxmarket.client.ui.analysis.image.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;

import com.fenvetro.dxmarket.client.ui.misc.pager.IllegalArgumentExceptionInterceptorViewPager;
import com.github.chrisbanes.photoview.PhotoView;

public final class ImageViewerViewPager extends IllegalArgumentExceptionInterceptorViewPager {
    public ImageViewerViewPager(@NotNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // While the current photo is zoomed in, the drag scrolls the photo instead of switching pages.
    @Override
    protected boolean canScroll(@NotNull View v, boolean checkV, int dx, int x, int y) {
        // The lookup uses the current index, autoboxed to an Integer, as the tag, so each page
        // must be a PhotoView tagged with its position; otherwise the result is null or the cast
        // fails.
        PhotoView currentView = (PhotoView) findViewWithTag(getCurrentItem());
        return currentView.getScale() > currentView.getMinimumScale() ? true : super.canScroll(v, checkV, dx, x, y);
    }
}
