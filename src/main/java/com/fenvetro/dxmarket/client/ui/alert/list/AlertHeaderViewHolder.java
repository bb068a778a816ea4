/*
 * Binds a text alert row: the title always, the subtitle only when there is one, and a click
 * handler only when the item carries an order. The list adapter creates this holder for view type
 * 0, which it gives only to TextAlertItem entries, so the cast in bind holds for rows routed by
 * that adapter. A click posts an AlertInstrumentEvent, which AlertsListFragment handles by opening
 * a dialog.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.alert.event.AlertInstrumentEvent;
import com.fenvetro.dxmarket.client.ui.alert.summary.AlertItem;
import com.fenvetro.dxmarket.client.ui.alert.summary.TextAlertItem;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;

public class AlertHeaderViewHolder extends BaseViewHolder2<AlertItem> {
    private final TextView titleView;
    private final TextView valueView;

    public AlertHeaderViewHolder(Context context, View root, EventListener presenter) {
        super(context, root, presenter);
        this.titleView = (TextView) ViewUtils.findViewOrThrow(root, R.id.header_title);
        this.valueView = (TextView) ViewUtils.findViewOrThrow(root, R.id.header_value);
    }

    @Override
    public void bind(final AlertItem item) {
        TextAlertItem textItem = (TextAlertItem) item;
        this.titleView.setText(textItem.getTitle());
        // A null subtitle collapses the value view with GONE so it takes no space. Visibility is
        // set in both branches because a recycled holder keeps the state of the previous item.
        if (textItem.getSubtitle() == null) {
            this.valueView.setVisibility(View.GONE);
        } else {
            this.valueView.setVisibility(View.VISIBLE);
            this.valueView.setText(textItem.getSubtitle());
        }
        // The listener is replaced or cleared on every bind. Without the null branch, a recycled
        // holder would still post the order of an earlier item.
        if (item.getOrder() != null) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertHeaderViewHolder.this.getPerformer().post(new AlertInstrumentEvent(AlertHeaderViewHolder.this, item.getOrder()));
                }
            });
        } else {
            this.itemView.setOnClickListener(null);
        }
    }
}
