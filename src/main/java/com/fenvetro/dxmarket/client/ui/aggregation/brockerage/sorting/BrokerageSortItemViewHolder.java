/*
 * Slider item view holder that shows a BrokerageSortType as text. The slider calls bindData with
 * an untyped item, which is cast and passed to bind. bind then sets the title view from the string
 * resource id that SortTypeLabelResolver returns.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class BrokerageSortItemViewHolder extends DefaultInfiniteSliderItemViewHolder {
    private final SortTypeLabelResolver nameProvider;

    public void bind(BrokerageSortType item) {
        Intrinsics.checkNotNullParameter(item, "item");
        TextView contentTextView = this.getTitleView();
        // setText with an int treats it as a resource id, so no Context lookup is needed here.
        contentTextView.setText(this.nameProvider.getLabelResId(item));
    }

    @Override
    public void bindData(Object newItem) {
        // Any item that is not a BrokerageSortType makes this cast throw ClassCastException.
        this.bind((BrokerageSortType) newItem);
    }

    public BrokerageSortItemViewHolder(Context context, View view, EventListener listener, SortTypeLabelResolver nameProvider) {
        super(context, view, listener);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(nameProvider, "nameProvider");
        this.nameProvider = nameProvider;
    }
}
