/*
 * Event carrying a url string from its source; visitIssueDetails passes it to the visitor's
 * overload for OpenUrlEvent and returns that result.
 */
package com.fenvetro.dxmarket.client.ui.generic.web.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class OpenUrlEvent extends SourceEvent {
    private final String url;

    public OpenUrlEvent(Object source, String url) {
        super(source);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
