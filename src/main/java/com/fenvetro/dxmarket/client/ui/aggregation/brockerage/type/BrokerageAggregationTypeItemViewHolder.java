/*
 * Slider item view holder that shows an AggregationType's localized label. bindData casts the
 * untyped slider item and calls bind. bind asks BrokerageAggregationTypeLabels for the text, using
 * the holder's Context, and puts it in the title view.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.type;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.BrokerageAggregationTypeLabels;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class BrokerageAggregationTypeItemViewHolder extends DefaultInfiniteSliderItemViewHolder {
    private final BrokerageAggregationTypeLabels labelProvider;

    public void bind(AggregationType item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TextView contentTextView = this.getTitleView();
        Intrinsics.checkNotNullExpressionValue(contentTextView, "contentTextView");
        BrokerageAggregationTypeLabels labels = this.labelProvider;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // describe throws RuntimeException for a type it does not map, so any type added to the
        // adapter's list needs a label branch there first.
        contentTextView.setText(labels.describe(context, item));
    }

    @Override
    public void bindData(Object newItem) {
        // Any item that is not an AggregationType makes this cast throw ClassCastException.
        this.bind((AggregationType) newItem);
    }

    public BrokerageAggregationTypeItemViewHolder(Context context, View view, EventListener listener, BrokerageAggregationTypeLabels labelProvider) {
        super(context, view, listener);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(labelProvider, "nameProvider");
        this.labelProvider = labelProvider;
    }
}
