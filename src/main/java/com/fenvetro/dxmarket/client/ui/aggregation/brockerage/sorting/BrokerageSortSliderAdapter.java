/*
 * Supplies the sort-type slider with its items and view holders. createItems fixes the list to LOT
 * then VOLUME. createHolder builds a BrokerageSortItemViewHolder for each item view, passes this
 * adapter as the holder's listener, and shares one SortTypeLabelResolver among all holders.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting;

import android.content.Context;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

final class BrokerageSortSliderAdapter extends BaseSliderAdapter<BrokerageSortType> {
    private final SortTypeLabelResolver nameProvider;

    @Override
    protected BaseViewHolder<BrokerageSortType> createHolder(Context context, View root) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        return (BaseViewHolder) (new BrokerageSortItemViewHolder(context, root, (EventListener) this, this.nameProvider));
    }

    @Override
    protected List<BrokerageSortType> createItems() {
        // Only these two types are offered, in this order; any BrokerageSortType shown here also
        // needs a case in SortTypeLabelResolver, which throws for unmatched values.
        return CollectionsKt.listOf(new BrokerageSortType[]{BrokerageSortType.LOT, BrokerageSortType.VOLUME});
    }

    public BrokerageSortSliderAdapter(InfiniteSlider<BrokerageSortType> slider) {
        super(slider);
        Intrinsics.checkNotNullParameter(slider, "slider");
        this.nameProvider = new SortTypeLabelResolver();
    }
}
