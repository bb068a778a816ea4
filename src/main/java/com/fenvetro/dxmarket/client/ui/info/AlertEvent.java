/*
 * Event carrying a title, a message and an integer code from its source. visitIssueDetails passes
 * it to the visitor's overload for AlertEvent and returns the visitor's result, so handlers are
 * chosen by type.
 */
package com.fenvetro.dxmarket.client.ui.info;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AlertEvent extends SourceEvent {
    private final String title, message;
    private final int code;

    public AlertEvent(Object source, String title, String message, int code) {
        super(source);
        this.title = title;
        this.message = message;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
