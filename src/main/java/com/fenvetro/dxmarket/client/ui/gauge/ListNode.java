/*
 * Event holding a source and a list of items; visitIssueDetails passes the event to visitor.visit
 * and returns that result.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

import java.util.List;

public class ListNode extends SourceEvent {

    /**
     * Raw list kept as given; getItems returns the same instance.
     */
    private final List items;

    public ListNode(@NonNull Object source, @NonNull List items) {
        super(source);
        this.items = items;
    }

    /**
     * Gets items of event
     *
     * @return items
     */
    @NonNull
    public List getItems() {
        return items;
    }

    @Override
    public boolean visitIssueDetails(@NonNull Visitor visitor) {
        return visitor.visit(this);
    }
}
