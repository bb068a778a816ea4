/*
 * Supplies the aggregation-type slider with a fixed list of five types and one
 * BrokerageAggregationTypeItemViewHolder per item view. This adapter is each holder's event
 * listener, and all holders share the one BrokerageAggregationTypeLabels created in the
 * constructor.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.type;

import android.content.Context;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.BrokerageAggregationTypeLabels;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

final class BrokerageAggregationTypeSliderAdapter extends BaseSliderAdapter<AggregationType> {
    private final BrokerageAggregationTypeLabels labelProvider;

    @Override
    protected BaseViewHolder<AggregationType> createHolder(Context context, View root) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        return (BaseViewHolder) (new BrokerageAggregationTypeItemViewHolder(context, root, (EventListener) this, this.labelProvider));
    }

    @Override
    protected List<AggregationType> createItems() {
        // ALL is not in the list, so the slider offers TOTAL, NET_BUY, NET_SELL, BUY and SELL in
        // that order. Every listed type must have a branch in BrokerageAggregationTypeLabels, or
        // binding it throws.
        return CollectionsKt.listOf(new AggregationType[]{AggregationType.TOTAL, AggregationType.NET_BUY, AggregationType.NET_SELL, AggregationType.BUY, AggregationType.SELL});
    }

    public BrokerageAggregationTypeSliderAdapter(InfiniteSlider<AggregationType> slider) {
        super(slider);
        Intrinsics.checkNotNullParameter(slider, "slider");
        this.labelProvider = new BrokerageAggregationTypeLabels();
    }
}
