/*
 * Lists an alert's condition rows in a RecyclerView, one holder per row of the current QuoteBook.
 * Holders are inflated from one layout and given the shared listener and the application's value
 * formatter. The book is swapped with setAlert, which does not notify, so the owner must call a
 * notify method afterwards.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor;

import com.fenvetro.dxmarket.resources.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.quote.OrderRow;
import com.fenvetro.dxmarket.client.quote.QuoteBook;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;

/**
 * Alert editor adapter
 */
public class AlertEditorAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final EventListener listener;
    private final LayoutInflater inflater;

    private QuoteBook alert;

    public AlertEditorAdapter(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Return dxmarket application context
     */
    private DXMarketApplication getApp() {
        // The cast assumes the application object is a DXMarketApplication; any other type throws
        // ClassCastException.
        return (DXMarketApplication) context.getApplicationContext();
    }

    /**
     * Creates new AlertEditor view holder
     *
     * @param viewGroup parent view
     * @param type      view holder type (not in use)
     * @return alert editor view holder
     */
    public BaseViewHolder2<OrderRow> createHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored, so every row uses the same layout and holder class.
        return new AlertEditorViewHolder2(context,
                inflater.inflate(R.layout.alert_condition_item, viewGroup, false),
                listener, getApp().getComponent().getValueFormatter());
    }

    /**
     * Set new alert to the adapter.
     *
     * @param newAlert new alert
     */
    public void setAlert(QuoteBook newAlert) {
        // No notify call here; AlertEditorViewHolder calls notifyDataSetChanged right after this.
        alert = newAlert;
    }

    public void bindHolder(BaseViewHolder2 holder, int pos) {
        // Assumes setAlert was called with a non-null book; getItemCount returns 0 while the alert
        // is null, so no bind happens in that state.
        holder.bind(alert.getRows().get(pos));
    }

    @Override
    public int getItemCount() {
        // A null alert yields an empty list, so the list can be attached before any data arrives.
        if (alert == null) {
            return 0;
        }

        return alert.getRows().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindHolder((BaseViewHolder2) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }
}
