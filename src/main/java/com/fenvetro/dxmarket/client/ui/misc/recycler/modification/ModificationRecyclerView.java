/*
 * RecyclerView that adds a single divider decoration when it is constructed, taking its colour,
 * height and margin from resources. The two-argument constructor delegates to the three-argument
 * one, so every instance gets the divider.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler.modification;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration;
import com.fenvetro.dxmarket.common.R;

public class ModificationRecyclerView extends RecyclerView {

    public ModificationRecyclerView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute.
        this(context, attrs, 0);
    }

    public ModificationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(
            new DividerDecoration.Builder(getContext())
                .color(ContextCompat.getColor(context, R.color.divider))
                .height(getResources().getDimensionPixelSize(R.dimen.divider_height))
                .margin(getResources().getDimensionPixelSize(R.dimen.divider_margin)).build()
        );
    }

}
