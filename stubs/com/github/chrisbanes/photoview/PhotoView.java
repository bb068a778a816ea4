package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (not served by the registry): an image view that the image viewer pages
 * show. It does not zoom, so its scale is always its minimum scale, 1.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MINIMUM_SCALE = 1f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScale() {
        return MINIMUM_SCALE;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }
}
