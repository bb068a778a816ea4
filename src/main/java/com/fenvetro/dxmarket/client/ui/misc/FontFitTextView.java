/*
 * Shrinks the text in whole pixel steps after each measure pass until it fits the width, always
 * starting again from the size the caller last set.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shrinks its text size until the text fits its width, down to a minimum size
 * (half the size set, unless {@link #setMinTextSizePX(int)} gives one).
 */
public class FontFitTextView extends AppCompatTextView {

    /**
     * Size from the last setTextSize call, in pixels; fit starts from it, not from the shrunk
     * size.
     */
    private float preferredSize;
    /**
     * Pixels; a value below zero means half of preferredSize.
     */
    private float minSize = -1;

    public FontFitTextView(Context context) {
        this(context, null);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferredSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        preferredSize = getTextSize();
    }

    public void setMinTextSizePX(int size) {
        minSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fit(getMeasuredWidth());
    }

    private void fit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        float size = preferredSize;
        // With a preferred size of 40 px and no minimum, min is 20, so the paint tries 40, 39, 38
        // and so on until the text fits inside the compound paddings or 20 is reached.
        float min = minSize >= 0 ? minSize : preferredSize / 2;
        getPaint().setTextSize(size);
        while (size > min && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        if (size != super.getTextSize()) {
            // Calls the superclass directly so that the fitted size does not overwrite
            // preferredSize.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
