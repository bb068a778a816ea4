/*
 * RecyclerView adapter for history rows. Every view type gets the same row layout,
 * global_list_item_money_transfer, bound by a MoneyTransferHistoryHolder. Each holder receives the
 * adapter's context and callbacks.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;
import com.fenvetro.dxmobile.global.R;

public final class MoneyTransfersHistoryAdapter extends LegacyRecyclerAdapter<MoneyTransfersHistoryItem> {

    public MoneyTransfersHistoryAdapter(Context ctx, EventListener listener) {
        super(ctx, listener);
    }

    public BaseViewHolder2<MoneyTransfersHistoryItem> createItemViewHolder(ViewGroup view, int viewType) {
        Context it = this.getContext();
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the row's layout parameters come from it.
        View itemView = this.getInflater().inflate(R.layout.global_list_item_money_transfer, view, false);
        EventListener listener = this.getCallbacks();
        return new MoneyTransferHistoryHolder(it, itemView, listener);
    }

    @Override
    public BaseViewHolder2<MoneyTransfersHistoryItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but createItemViewHolder ignores it.
        return createItemViewHolder(parent, viewType);
    }
}
