/*
 * Shows the instrument-type filter strip on the search screen and animates it open or shut.
 * Updates go through convertUpdate: a response object yields its available types, which bindData
 * passes to setItems, while the two tokens only change state. The strip starts at zero height. It
 * opens only after EXPAND_TOKEN has set the request flag and a non-empty list then arrives while
 * the strip is still zero height. COLLAPSE_TOKEN shrinks it back at once. The filter adapter
 * reports its events to this holder as its listener.
 */
package com.fenvetro.dxmarket.client.ui.search.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.ElementList;

public class SearchFiltersViewHolder extends BaseViewHolder {
    // Update tokens: EXPAND_TOKEN lets the filters open once types arrive, COLLAPSE_TOKEN hides them.
    public static final Object COLLAPSE_TOKEN = new Object();
    public static final Object EXPAND_TOKEN = new Object();
    private final InstrumentTypeFilterAdapter adapter;
    private final ViewGroup container;
    /**
     * Set by EXPAND_TOKEN and never cleared here. After a collapse, the next non-empty list that
     * arrives while the strip is at zero height opens it again.
     */
    private boolean expandRequested;
    private final RecyclerView recyclerView;

    public SearchFiltersViewHolder(Context context, View there, EventListener eventListener) {
        super(context, there, eventListener);
        this.container = (ViewGroup) there;
        int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.filter_item_spacing);
        int edgeSpacing = context.getResources().getDimensionPixelSize(R.dimen.filter_edge_spacing);
        this.recyclerView = (RecyclerView) there.findViewById(R.id.filters_list);
        // Orientation 0 is horizontal, and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.adapter = new InstrumentTypeFilterAdapter(context, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing, edgeSpacing));
        // The strip starts closed; expandFilters later gives it the expanded dimension.
        this.recyclerView.getLayoutParams().height = 0;
        this.recyclerView.requestLayout();
    }

    private void expandFilters() {
        // beginDelayedTransition records the current bounds, so the height change below animates
        // within the container instead of jumping.
        TransitionManager.beginDelayedTransition(this.container, new ChangeBounds());
        this.recyclerView.getLayoutParams().height = getContext().getResources().getDimensionPixelOffset(R.dimen.filters_expanded_height);
        this.recyclerView.requestLayout();
    }

    private void collapseFilters() {
        TransitionManager.beginDelayedTransition(this.container, new ChangeBounds());
        this.recyclerView.getLayoutParams().height = 0;
        this.recyclerView.requestLayout();
    }

    public void setItems(ElementList items) {
        this.adapter.setList(SimpleSectionedItems.create(items, InstrumentsFilter.class));
        // getHeight() reads the laid-out size. A strip that is already open is not expanded again,
        // and an empty list leaves a closed strip closed.
        if (this.recyclerView.getHeight() == 0 && items.size() > 0 && this.expandRequested) {
            expandFilters();
        }
    }

    @Override
    protected Object convertUpdate(Object update) {
        // An InstrumentsResponseTO becomes its list of available types. Tokens only change state and
        // produce null.
        return extractItems(update);
    }

    @Override
    public void bindData(Object data) {
        setItems((ElementList) data);
    }

    protected ElementList extractItems(Object update) {
        if (update instanceof InstrumentsResponseTO) {
            return ((InstrumentsResponseTO) update).getAvailableTypes();
        }
        if (EXPAND_TOKEN.equals(update)) {
            this.expandRequested = true;
        } else if (COLLAPSE_TOKEN.equals(update)) {
            collapseFilters();
        }
        // Updates of any other kind also end here as null, with no state change.
        return null;
    }
}
