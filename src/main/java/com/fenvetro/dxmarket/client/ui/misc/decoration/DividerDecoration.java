/*
 * Reserves space after each list item in getItemOffsets and paints a rectangle into it in onDraw;
 * both ask hasDivider first, so a skipped item gets neither. The decoration keeps the Builder
 * itself and reads its fields on every call, so changes made to the builder after build still take
 * effect. A provider, when set, replaces the matching builder value for every position. A fully
 * transparent colour leaves the reserved space blank.
 */
package com.fenvetro.dxmarket.client.ui.misc.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.app.R;

/**
 * Draws a divider after each item of a linear list: a line across a vertical list, or a gap
 * between the columns of a horizontal one. Sizes, offsets, colours and visibility may come from
 * providers per position; otherwise the builder's values apply to every divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /** Divider thickness in pixels for the item at a position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /** Start inset of the divider in pixels for the item at a position. */
    public interface OffsetProvider {
        int dividerOffset(int position, RecyclerView parent);
    }

    /** Colour of the divider after the item at a position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /** Whether the divider after the item at a position is left out. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * Read on every layout and draw pass, not copied.
     */
    private final Builder builder;
    /**
     * One paint reused for every divider; its colour is set before each rectangle is drawn.
     */
    private final Paint paint = new Paint();

    protected DividerDecoration(Builder builder) {
        this.builder = builder;
    }

    /**
     * An item has no divider if it has no adapter position, if it is the last item and drawLast is
     * off, or if the visibility provider hides it; with 5 items and drawLast off, position 4 has
     * none.
     */
    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!builder.drawLast && adapter != null && position == adapter.getItemCount() - 1) {
            return false;
        }
        return builder.visibilityProvider == null || !builder.visibilityProvider.shouldHideDivider(position, parent);
    }

    private int sizeOf(int position, RecyclerView parent) {
        return builder.sizeProvider != null ? builder.sizeProvider.dividerSize(position, parent) : builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The space goes on the item's right edge in a horizontal list and on its bottom edge
        // otherwise, so any orientation value other than HORIZONTAL counts as vertical.
        if (builder.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, sizeOf(position, parent), 0);
        } else {
            outRect.set(0, 0, 0, sizeOf(position, parent));
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            int color = builder.colorProvider != null ? builder.colorProvider.dividerColor(position, parent) : builder.color;
            // Zero alpha skips only the painting; getItemOffsets has still reserved the space, so
            // transparent() gives an empty gap.
            if (Color.alpha(color) == 0) {
                continue;
            }
            paint.setColor(color);
            int size = sizeOf(position, parent);
            // The offset moves only the start side: the top edge in a horizontal list, the left
            // edge in a vertical one.
            int offset = builder.offsetProvider != null ? builder.offsetProvider.dividerOffset(position, parent) : 0;
            if (builder.orientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight();
                // A column gap runs from the child's right edge across size pixels, between its
                // top plus the start margin and offset and its bottom minus the end margin.
                canvas.drawRect(left, child.getTop() + builder.startMargin + offset, left + size,
                        child.getBottom() - builder.endMargin, paint);
            } else {
                int top = child.getBottom();
                // The line spans the list's width inside its paddings, not the child's; with width
                // 1080, no paddings, startMargin 48, offset 16 and endMargin 0, it runs from x 64
                // to x 1080.
                canvas.drawRect(parent.getPaddingLeft() + builder.startMargin + offset, top,
                        parent.getWidth() - parent.getPaddingRight() - builder.endMargin, top + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int color = Color.LTGRAY;
        private int size;
        private int startMargin;
        private int endMargin;
        /**
         * Off by default, so the last item gets no divider unless setDrawLastDivider is called.
         */
        private boolean drawLast;
        /**
         * Set by color and size, so that defaults() keeps a value chosen before it.
         */
        private boolean colorSet;
        private boolean sizeSet;
        private SizeProvider sizeProvider;
        private OffsetProvider offsetProvider;
        private ColorProvider colorProvider;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
            // One dp in whole pixels and at least one: a density of 2.625 gives 3, while 0.4
            // rounds to 0 and becomes 1.
            this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        /** The theme's divider colour and a one dp line, where no colour or size was given. */
        public Builder defaults() {
            TypedValue value = new TypedValue();
            // The theme colour is taken only if the attribute resolves to a plain colour value;
            // otherwise the current colour stays, light grey unless set.
            if (!colorSet && context.getTheme().resolveAttribute(R.attr.divider_color, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            }
            if (!sizeSet) {
                size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
            }
            return this;
        }

        public Builder withDefaults() {
            return defaults();
        }

        public Builder color(int color) {
            this.color = color;
            this.colorSet = true;
            return this;
        }

        public Builder setColor(int color) {
            return color(color);
        }

        public Builder transparent() {
            return color(Color.TRANSPARENT);
        }

        public Builder size(int size) {
            this.size = size;
            this.sizeSet = true;
            return this;
        }

        /**
         * Rounds to the nearest pixel, so 1.5f gives 2.
         */
        public Builder size(float size) {
            return size(Math.round(size));
        }

        public Builder setSize(int size) {
            return size(size);
        }

        public Builder height(int height) {
            return size(height);
        }

        public Builder setHeight(int height) {
            return size(height);
        }

        /**
         * Takes a dimension resource id, not pixels, and stores whole pixels.
         */
        public Builder dividerSizeRes(int dimenRes) {
            return size(context.getResources().getDimensionPixelSize(dimenRes));
        }

        /**
         * Uses the same margin at both ends.
         */
        public Builder margin(int margin) {
            return margins(margin, margin);
        }

        public Builder margins(int start, int end) {
            this.startMargin = start;
            this.endMargin = end;
            return this;
        }

        /**
         * Unlike margins, this takes a dimension resource id, converts it to pixels and sets only
         * the start side.
         */
        public Builder setStartPadding(int dimenRes) {
            this.startMargin = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setEndPadding(int dimenRes) {
            this.endMargin = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return orientation(orientation);
        }

        public Builder setDrawLastDivider() {
            this.drawLast = true;
            return this;
        }

        public Builder hideLastDivider() {
            this.drawLast = false;
            return this;
        }

        public Builder skipLast() {
            return hideLastDivider();
        }

        /**
         * Each provider setter replaces any earlier provider of the same kind.
         */
        public Builder addSizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return this;
        }

        public Builder spaceCallback(SizeProvider provider) {
            return addSizeProvider(provider);
        }

        public Builder addOffsetProvider(OffsetProvider provider) {
            this.offsetProvider = provider;
            return this;
        }

        public Builder offsetCallback(OffsetProvider provider) {
            return addOffsetProvider(provider);
        }

        public Builder colorCallback(ColorProvider provider) {
            this.colorProvider = provider;
            return this;
        }

        public Builder addVisibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        /**
         * The decoration keeps this builder rather than a copy.
         */
        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
