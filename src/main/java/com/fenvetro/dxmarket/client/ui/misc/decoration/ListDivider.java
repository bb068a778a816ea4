/*
 * Draws the background drawable into a fixed height gap below every row but the last in a vertical
 * list. Offsets and drawing both ask isLast, so each row gets both the gap and the drawable, or
 * neither.
 */
package com.fenvetro.dxmarket.client.ui.misc.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable as the divider under each row of a vertical list but the last.
 */
public class ListDivider extends RecyclerView.ItemDecoration {

    private final Drawable background;
    private final int size;

    private ListDivider(Builder builder) {
        this.background = builder.background;
        this.size = builder.size;
    }

    /**
     * Rows with no adapter position, or in a list with no adapter, count as last; with 3 items,
     * rows 0 and 1 get dividers and row 2 does not.
     */
    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without setSize the size stays 0, so no space is reserved.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the gaps are still reserved but left empty.
        if (background == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom();
            // The one drawable gets new bounds for each row before drawing: the list's width
            // inside its paddings, from the row's bottom down by size.
            background.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            background.draw(canvas);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable background;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        /** The divider's height, a dimension resource. */
        public Builder setSize(int dimenRes) {
            // Takes a dimension resource id and stores whole pixels.
            this.size = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** The divider's drawable resource. */
        public Builder setBackground(int drawableRes) {
            this.background = ContextCompat.getDrawable(context, drawableRes);
            return this;
        }

        public ListDivider build() {
            return new ListDivider(this);
        }
    }
}
