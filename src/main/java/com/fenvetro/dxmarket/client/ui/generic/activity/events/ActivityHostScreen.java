/*
 * Carries a BackHandler as the source of an event that sends itself to the matching visitor
 * overload.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity.events;

import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * An event whose source is a {@link BackHandler}.
 *
 */

public class ActivityHostScreen extends SourceEvent {

    public ActivityHostScreen(BackHandler host) {
        super(host);
    }

    /**
     * Same object as getHost, returned as Object.
     */
    @Override
    public Object getSource() {
        return getHost();
    }

    /**
     * The source was given to the constructor as a BackHandler, so the cast holds.
     */
    public BackHandler getHost() {
        return (BackHandler) super.getSource();
    }

    /**
     * The visitor overload for this event type produces the result.
     */
    @Override
    public boolean visitIssueDetails(Visitor filter) {
        return filter.visit(this);
    }

}
