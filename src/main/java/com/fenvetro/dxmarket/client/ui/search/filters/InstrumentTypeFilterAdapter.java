/*
 * Fills a horizontal filter list with one clickable label per instrument type. The adapter builds
 * each row holder from the filter item layout, hands every holder one shared label provider, and
 * binds each row to the item at its position in the current list. A holder shows the localized
 * type name and marks the label selected when the search data holder already has that type
 * selected. On a tap it flips the selection and dispatches an InstrumentTypeSelectedEvent with the
 * new state.
 */
package com.fenvetro.dxmarket.client.ui.search.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder;
import com.fenvetro.dxmarket.client.ui.search.events.InstrumentTypeSelectedEvent;
import com.fenvetro.dxmarket.resources.R;

public class InstrumentTypeFilterAdapter extends LegacyRecyclerAdapter {
    /**
     * The provider has no fields, so one static instance can serve every holder.
     */
    private static final InstrumentTypeLabelProvider labelProvider = new InstrumentTypeLabelProvider();

    private static class InstrumentTypeFilterViewHolder extends BaseViewHolder2<InstrumentsFilter> {
        private final TextView label;
        private final InstrumentTypeLabelProvider labelProvider;

        private InstrumentTypeFilterViewHolder(Context context, View there, EventListener eventListener, InstrumentTypeLabelProvider instrumentTypeLabelProvider) {
            super(context, there, eventListener);
            this.label = (TextView) there.findViewById(R.id.filter_label);
            this.labelProvider = instrumentTypeLabelProvider;
        }

        @Override
        public void bind(final InstrumentsFilter instrumentsFilter) {
            this.label.setText(this.labelProvider.getLabel(getContext(), instrumentsFilter));
            // The selection is read from the search data holder on every bind, so a recycled row
            // shows its new item's stored state and not the previous item's state.
            this.label.setSelected(((InstrumentSearchDataHolder) getDataHolder(InstrumentSearchDataHolder.class)).isSelected(instrumentsFilter));
            this.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is toggled first, so the isSelected() read on the next line is the
                    // new state that the event carries.
                    view.setSelected(!view.isSelected());
                    // The event's source is the anonymous click listener, not the holder.
                    InstrumentTypeFilterViewHolder.this.getPerformer().dispatch(new InstrumentTypeSelectedEvent(this, instrumentsFilter, view.isSelected()));
                }
            });
        }
    }

    public InstrumentTypeFilterAdapter(Context context, EventListener eventListener) {
        super(context, eventListener);
    }

    public BaseViewHolder2<InstrumentsFilter> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new InstrumentTypeFilterViewHolder(getContext(), getInflater().inflate(R.layout.list_item_instrument_filter, viewGroup, false), getCallbacks(), labelProvider);
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, int position) {
        holder.bind(getList().getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Delegates to createItemViewHolder, which ignores viewType, so every row uses the filter
        // item layout.
        return createItemViewHolder(viewGroup, viewType);
    }
}
