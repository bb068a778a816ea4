/*
 * Event carrying a Uri from its source; visitIssueDetails passes it to the visitor's overload for
 * OpenUriEvent and returns the visitor's result.
 */
package com.fenvetro.dxmarket.client.ui.generic.web;

import android.net.Uri;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class OpenUriEvent extends SourceEvent {
    private final Uri uri;

    public OpenUriEvent(Object source, Uri uri) {
        super(source);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
