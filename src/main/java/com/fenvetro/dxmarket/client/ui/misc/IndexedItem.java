/*
 * Event that carries an expandable view holder as its source together with the holder's position
 * index, and dispatches itself to a Visitor by calling visit with this object.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Standard wrapper for list item containing it's index
 */
public class IndexedItem extends SourceEvent {
    private final int index;

    public IndexedItem(GroupedRecyclerAdapter.ExpandableViewHolder item, int index) {
        super(item);
        this.index = index;
    }

    @Override
    public Object getSource() {
        return getItem();
    }

    public GroupedRecyclerAdapter.ExpandableViewHolder getItem() {
        // The constructor only accepts a holder, so this cast matches what was stored.
        return (GroupedRecyclerAdapter.ExpandableViewHolder) super.getSource();
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public int getIndex() {
        return index;
    }
}
