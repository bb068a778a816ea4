/*
 * Shows the alert list inside the alerts screen, using a vertical RecyclerView with an
 * AlertsListAdapter and an empty-state view. Incoming data goes first through convertUpdate, which
 * turns an AlertsResponse into items filtered by the status held in AlertsListDataHolder. bindData
 * then installs those items and switches between the list and the empty view. The holder is the
 * adapter's event listener, so row events pass through it.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.alert.AlertsResponse;
import com.fenvetro.dxmarket.client.ui.alert.summary.AlertItem;
import com.fenvetro.dxmarket.client.ui.alert.summary.AlertItemFactory;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;

import java.util.List;

public class AlertsListViewHolder extends BaseViewHolder {
    private final RecyclerView recyclerView;
    private final AlertsListAdapter adapter;
    private final View emptyView;
    private final AlertItemFactory itemBuilder;

    public AlertsListViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        this.recyclerView = (RecyclerView) ViewUtils.findViewOrThrow(view, R.id.list);
        // Size is not fixed, so adapter changes may change the list's own dimensions.
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.adapter = new AlertsListAdapter(context, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.requestLayout();
        this.emptyView = ViewUtils.findViewOrThrow(view, R.id.emptyView);
        this.itemBuilder = new AlertItemFactory(context, this.getDashboardApplication().getComponent().getValueFormatter());
    }

    /**
     * Any data other than an AlertsResponse yields null. The filter is read on every call, so a
     * replay after FILTER_CHANGED uses the new status.
     */
    protected List<AlertItem> buildItems(Object data) {
        if (data instanceof AlertsResponse) {
            AlertsResponse response = (AlertsResponse) data;
            AlertStatus status = ((AlertsListDataHolder) getConfigData(AlertsListDataHolder.class)).getFilter();
            return this.itemBuilder.buildItems(response, status);
        } else return null;
    }

    public void showAlerts(List<AlertItem> items) {
        // Items are wrapped in SimpleSectionedItems, which the adapter reads by position. An empty
        // list hides the RecyclerView and shows the empty view; a non-empty one does the reverse.
        this.adapter.setList(new SimpleSectionedItems(items));
        ViewUtils.setVisible(this.recyclerView, !items.isEmpty());
        ViewUtils.setVisible(this.emptyView, items.isEmpty());
    }

    @Override
    protected Object convertUpdate(Object data) {
        return this.buildItems(data);
    }

    @Override
    public void bindData(Object data) {
        // The cast relies on convertUpdate having produced a list of AlertItem.
        this.showAlerts((List<AlertItem>) data);
    }
}
