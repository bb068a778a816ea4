/*
 * Supplies bottom tab rows: every view type inflates the same layout resource given to the
 * constructor and wraps it in a TabViewHolder. All holders share the adapter's one view model, so
 * selection checks and clicks from every row go to the same state.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;

public final class TabsAdapter extends BaseRecyclerAdapter<Tab> {
    private final BottomTabsViewModel model;
    private final int layoutRes;

    public BaseViewHolder<Tab> createTabViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so its layout parameters apply.
        View itemView = this.getInflater().inflate(layoutRes, parent, false);
        BottomTabsViewModel model = this.model;
        return new TabViewHolder(itemView, model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return this.createTabViewHolder(group, viewType);
    }

    public TabsAdapter(Context ctx, BottomTabsViewModel model, int layoutRes) {
        super(ctx);
        this.model = model;
        this.layoutRes = layoutRes;
    }
}
