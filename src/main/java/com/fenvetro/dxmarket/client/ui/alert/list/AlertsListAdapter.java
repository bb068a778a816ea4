/*
 * Supplies the alert list's rows by mapping each item's class to a view type and each view type to
 * a holder: TextAlertItem maps to 0 and AlertHeaderViewHolder, OrderAlertItem to 1 and
 * AlertItemViewHolder. RecyclerView asks getItemViewType first, then onCreateViewHolder, which
 * delegates to createHolder. bindItem then hands the item at the same position to that holder's
 * bind.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.alert.summary.AlertItem;
import com.fenvetro.dxmarket.client.ui.alert.summary.OrderAlertItem;
import com.fenvetro.dxmarket.client.ui.alert.summary.TextAlertItem;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.resources.R;

public class AlertsListAdapter extends LegacyRecyclerAdapter {

    public AlertsListAdapter(Context context, EventListener callbacks) {
        super(context, callbacks);
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches them itself. Each
     * holder gets the adapter's callbacks as its event listener. Any view type other than 0 or 1
     * throws IllegalArgumentException.
     */
    public BaseViewHolder2<AlertItem> createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new AlertHeaderViewHolder(this.getContext(),
                        this.getInflater().inflate(R.layout.view_alerts_header, parent, false),
                        this.getCallbacks());
            }
            case 1: {
                return new AlertItemViewHolder(this.getContext(),
                        this.getInflater().inflate(R.layout.view_alerts_item, parent, false),
                        this.getCallbacks());
            }
            default: {
                throw new IllegalArgumentException("viewType");
            }
        }
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, int position) {
        holder.bind(this.getList().getItems().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other class throw IllegalArgumentException, so the list may hold only these
        // two kinds of item.
        AlertItem item = (AlertItem) this.getList().getItems().get(position);
        if (item instanceof TextAlertItem) return 0;
        else if (item instanceof OrderAlertItem) return 1;
        else throw new IllegalArgumentException("item");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
