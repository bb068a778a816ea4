/*
 * A source event that also holds the ViewHolder it came from; visitIssueDetails dispatches to the
 * Visitor overload for this type and returns that call's result.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Event that carries the RecyclerView ViewHolder it comes from.
 */
public class ViewHolderItem extends SourceEvent {

    private RecyclerView.ViewHolder holder;

    public ViewHolderItem(Object source, RecyclerView.ViewHolder holder) {
        super(source);
        this.holder = holder;
    }

    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
