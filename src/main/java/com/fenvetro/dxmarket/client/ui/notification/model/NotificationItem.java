package com.fenvetro.dxmarket.client.ui.notification.model;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;

/**
 * The base class for notification item
 */
public abstract class NotificationItem extends SourceEvent {

    /**
     * Subclasses override visitIssueDetails to dispatch to their Visitor overload.
     */
    public NotificationItem(Object source) {
        super(source);
    }

}
