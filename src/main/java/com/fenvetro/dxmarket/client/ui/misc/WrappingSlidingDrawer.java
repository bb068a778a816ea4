/*
 * SlidingDrawer that sizes itself to wrap its handle and content instead of filling the space it
 * is offered. The constructors read the orientation and topOffset attributes themselves. onMeasure
 * fits the content into the space left after the handle and offset along the sliding axis. It then
 * reports the summed size along that axis and the larger of handle and content across it.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrappingSlidingDrawer extends SlidingDrawer {
    private boolean vertical;
    private int topOffset;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The orientation is read from the android namespace and defaults to vertical when absent.
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
        topOffset = readTopOffset(context, attrs);
        vertical = orientation == ORIENTATION_VERTICAL;
    }

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
        topOffset = readTopOffset(context, attrs);
        vertical = orientation == ORIENTATION_VERTICAL;
    }

    private static int readTopOffset(Context context, AttributeSet attrs) {
        // The styled array is recycled right after reading; topOffset defaults to 0 px.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
        int offset = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both specs need a size to subtract from, so unspecified modes throw.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int height;
        int width;
        if (vertical) {
            // Vertical example: 1000 px available, an 80 px handle and a 20 px offset give the
            // content a 900 px spec in the parent's mode; content measuring 300 px makes the
            // drawer 80 + 20 + 300 = 400 px tall.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSize -
                            handle.getMeasuredHeight() - topOffset,
                    heightSpecMode));
            height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width)
                width = handle.getMeasuredWidth();
        } else {
            // Horizontally the offset is taken from the width, and the height is the larger of
            // content and handle.
            content.measure(MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth()
                    - topOffset, widthSpecMode), heightMeasureSpec);
            width = content.getMeasuredWidth() + handle.getMeasuredWidth() + topOffset;
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height)
                height = handle.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

}
