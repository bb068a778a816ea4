/*
 * Search result list holder for instruments. convertItems turns each update into list items, built
 * either from the instruments of a server response or from recent query strings, and switches the
 * view between results, recent queries and progress. Events are first offered to a visitor that
 * records the typed text as a recent query when an item is picked.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.List;

public class InstrumentsSearchListViewHolder extends SearchListViewHolder {
    // Remembers the typed query once a search item is picked.
    private final Visitor searchVisitor = new DefaultEventVisitor() {
        @Override
        public boolean visit(SearchItemEvent event) {
            ((InstrumentSearchDataHolder) InstrumentsSearchListViewHolder.this.getConfigData(InstrumentSearchDataHolder.class)).addRecentQuery(InstrumentsSearchListViewHolder.this.searchInput.getText().toString());
            return false;
        }
    };

    public InstrumentsSearchListViewHolder(Context context, View view, EventListener eventListener, ValueFormatter valueFormatter) {
        super(context, view, eventListener, valueFormatter);
    }

    @Override
    public boolean onEvent(Event event) {
        // Because of short-circuit order, super.onEvent runs whenever the visitor returns false,
        // as the SearchItemEvent branch does, so picking an item both records the query and
        // reaches the base handling.
        return event.visitIssueDetails(this.searchVisitor) || super.onEvent(event);
    }

    @Override
    protected Object convertUpdate(Object update) {
        return convertItems(update);
    }

    protected List<SearchItem> convertItems(Object update) {
        List<SearchItem> data;
        int i;
        int index = 0;
        if (update instanceof InstrumentsResponseTO) {
            ElementList instruments = ((InstrumentsResponseTO) update).getInstruments();
            data = new ArrayList(instruments.size());
            while (index < instruments.size()) {
                data.add(SearchItem.FACTORY.ofInstrument(instruments.get(index)));
                index++;
            }
            // An empty instrument response keeps the progress indicator showing and skips
            // showResults.
            if (data.isEmpty()) {
                showProgress();
                return data;
            }
        } else if (update instanceof List) {
            List<String> updateList = (List) update;
            data = new ArrayList(updateList.size());
            // For recent queries [ab, cd, ef] the loop starts at index 2 and produces ef, cd, ab.
            i = updateList.size() - 1;
            // Recent queries are shown newest first.
            while (i >= 0) {
                data.add(SearchItem.FACTORY.ofRecentQuery((String) updateList.get(i)));
                i--;
            }
        } else {
            // Any other update is a control signal. RESET_EVENT brings back the recent list, and
            // SHOW_EVENT re-sends the current input as a SearchQueryEvent only when the input is
            // non-empty. Every such case returns null.
            if (RESET_EVENT.equals(update)) {
                showRecent();
            } else if (SHOW_EVENT.equals(update) && this.searchInput.getText().length() > 0) {
                getListeners().dispatch(new SearchQueryEvent(this, this.searchInput.getText().toString()));
            }
            return null;
        }
        showResults();
        return data;
    }
}
