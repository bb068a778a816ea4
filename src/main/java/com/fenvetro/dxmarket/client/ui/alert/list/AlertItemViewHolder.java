/*
 * Binds an order alert row: header and detail text, a mini chart given the alert price and then
 * the current quote and position, and a value, separator and footer block that the last row hides.
 * The adapter creates it for view type 1, which it gives only to OrderAlertItem entries. Every
 * piece of view state is set on each bind because the holder is reused for other rows. That
 * includes visibility, bottom margin and click listener.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.alert.chart.AlertMiniChartView;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertInstrumentEvent;
import com.fenvetro.dxmarket.client.ui.alert.summary.AlertItem;
import com.fenvetro.dxmarket.client.ui.alert.summary.OrderAlertItem;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;

public class AlertItemViewHolder extends BaseViewHolder2<AlertItem> {
    private final TextView titleView;
    private final TextView subtitleView;
    private final AlertMiniChartView chartView;
    private final TextView valueView;
    private final View separator;
    private final View footerView;

    public AlertItemViewHolder(Context context, View root, EventListener presenter) {
        super(context, root, presenter);
        this.titleView = (TextView) ViewUtils.findViewOrThrow(root, R.id.title);
        this.subtitleView = (TextView) ViewUtils.findViewOrThrow(root, R.id.additionalInfo);
        this.chartView = (AlertMiniChartView) ViewUtils.findViewOrThrow(root, R.id.alert_chart);
        this.valueView = (TextView) ViewUtils.findViewOrThrow(root, R.id.value);
        this.separator = ViewUtils.findViewOrThrow(root, R.id.separator);
        this.footerView = ViewUtils.findViewOrThrow(root, R.id.footer);
    }

    @Override
    public void bind(final AlertItem item) {
        OrderAlertItem orderItem = (OrderAlertItem) item;
        this.titleView.setText(orderItem.getHeader());
        this.subtitleView.setText(orderItem.getDetail());
        this.chartView.setLastLineValue(orderItem.getPrice());
        this.chartView.update(orderItem.getQuote(), orderItem.getPosition());
        // For the last row the value, separator and footer are all hidden. For any other row all
        // three are shown.
        ViewUtils.setVisible(this.valueView, !orderItem.isLast());
        ViewUtils.setVisible(this.separator, !orderItem.isLast());
        ViewUtils.setVisible(this.footerView, !orderItem.isLast());
        // Currency text is written only when the value view is visible. A last row keeps whatever
        // text it had, and that text is not shown.
        if (!orderItem.isLast()) {
            valueView.setText(orderItem.getCurrency());
        }
        // The margin is adjusted only when the parent supplied MarginLayoutParams; otherwise the
        // row keeps its layout. The last row gets a bottom margin equal to the separator
        // dimension, truncated to whole pixels by the int cast. Every other row is reset to 0, so
        // a reused holder never keeps the gap. requestLayout then applies the changed margin.
        if (this.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams();
            int bottomMargin = orderItem.isLast() ? (int) this.getDimension(R.dimen.separator) : 0;
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
            this.itemView.requestLayout();
        }
        // Clicks post an AlertInstrumentEvent only for items with an order. Otherwise the listener
        // is cleared, so a recycled row cannot post a stale order.
        if (item.getOrder() != null) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertItemViewHolder.this.getPerformer().post(new AlertInstrumentEvent(AlertItemViewHolder.this, item.getOrder()));
                }
            });
        } else {
            this.itemView.setOnClickListener(null);
        }
    }
}
