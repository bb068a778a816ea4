/*
 * Binds one SearchItem to a list row and turns taps into events. An instrument row shows its
 * display name and description with the current query highlighted, and a tap dispatches
 * SearchItemEvent. A recent-query row shows only its text, and a tap dispatches SearchTextEvent,
 * which SearchListViewHolder handles by writing that text into the search field.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;
import com.fenvetro.dxmarket.client.ui.search.events.SearchTextEvent;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public class SearchItemViewHolder extends BaseViewHolder2<SearchItem> {

    public SearchItemViewHolder(Context context, View container, EventListener callback, ValueFormatter formatter) {
        super(context, container, callback);
        this.titleView = (TextView) ViewUtils.findView(container, R.id.searchItemTitle);
        this.subtitleView = (TextView) ViewUtils.findView(container, R.id.searchItemSubtitle);
        // The highlight colour is resolved from the theme once per holder, not on each bind.
        this.highlightColor = ThemeResources.getColorAttr(context, R.attr.highlightColor);
        this.formatter = formatter;
    }

    @Override
    public void bind(final SearchItem item) {
        // The listener is replaced on every bind because holders are reused for different items,
        // and it captures the item passed here.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The instrument is cast to Instrument, so instrument items must wrap Instrument
                // objects.
                if (item.getInstrument() != null) {
                    getPerformer().dispatch(new SearchItemEvent(this, (Instrument) item.getInstrument()));
                } else {
                    getPerformer().dispatch(new SearchTextEvent(this, item.getQuery()));
                }
            }
        });

        if (item.getInstrument() != null) {
            InstrumentSearchDataHolder searchParams = (InstrumentSearchDataHolder) getDataHolder(InstrumentSearchDataHolder.class);

            // The query comes from InstrumentSearchDataHolder, which
            // SearchListViewHolder.searchFor updates on each text change before the screen applies
            // it.
            String query = searchParams.getQuery();
            titleView.setText(formatter.highlightMatches(formatter.getDisplayName((Instrument) item.getInstrument()), query, highlightColor));
            subtitleView.setText(formatter.highlightMatches(((Instrument) item.getInstrument()).getDescription(), query, highlightColor));
        } else {
            titleView.setText(item.getQuery());
        }

    }

    private final TextView titleView;
    private final TextView subtitleView;
    private final int highlightColor;
    private final ValueFormatter formatter;

}
