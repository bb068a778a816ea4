/*
 * An event that carries the navigation item a user acted on, along with its source.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.holders.events;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem;

public class NavigationItemEvent extends SourceEvent {
    
    private final NavigationItem item;

    public NavigationItemEvent(Object source, @NonNull NavigationItem item) {

        super(source);
        this.item = item;
    }

    public @NonNull NavigationItem getItem() {

        return item;
    }

    /**
     * Routes to the visitor's overload for this event type and returns its result.
     */
    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
