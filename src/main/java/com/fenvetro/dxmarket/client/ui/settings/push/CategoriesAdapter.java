/*
 * Supplies rows for the push-notification category list by inflating the news-category row layout
 * and wrapping it in a CategoryViewHolder. Each holder gets the adapter's context and the listener
 * given to the constructor, so rows report through the same listener as the screen that owns the
 * adapter.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmobile.global.R;

public final class CategoriesAdapter extends LegacyRecyclerAdapter {
    public CategoriesAdapter(Context context, EventListener listener) {
        super(context, listener);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        Context context = this.getContext();
        View view = this.getInflater().inflate(R.layout.global_list_item_news_category, parent, false);
        EventListener listener = this.getCallbacks();
        return new CategoryViewHolder(context, view, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // The view type is passed along but never used, so every row gets the same layout and
        // holder class.
        return this.createCategoryViewHolder(group, viewType);
    }
}
