/*
 * Answers all four DividerDecoration callbacks from one object: the same size and colour at every
 * position, no start offset, and a hidden divider on the last row. The item count is read from the
 * adapter on each call.
 */
package com.fenvetro.dxmarket.client.ui.misc.divider;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration;

/**
 * Divider values for the rows of an adapter: a one dp line in the theme's divider colour after
 * every row but the last.
 */
public class DividerCallbacks implements DividerDecoration.SizeProvider, DividerDecoration.OffsetProvider,
        DividerDecoration.ColorProvider, DividerDecoration.VisibilityProvider {

    private final RecyclerView.Adapter<?> adapter;
    private final int size;
    private final int color;

    public DividerCallbacks(Context context, RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // One dp in whole pixels, never below one.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.divider_color, value, true);
        // The attribute is resolved through references, and its data is kept as the colour.
        this.color = value.data;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return size;
    }

    @Override
    public int dividerOffset(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return color;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // With 4 items, position 3 is hidden; an empty adapter gives -1, which hides every
        // position.
        return position >= adapter.getItemCount() - 1;
    }
}
