/*
 * Event that carries its source and an integer position and routes itself to a visitor by double
 * dispatch.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import org.jetbrains.annotations.NotNull;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AuthItem extends SourceEvent {
    private final int position;

    public AuthItem(Object source, int position) {
        super(source);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean visitIssueDetails(@NotNull Visitor visitor) {
        // Selects the visitor's AuthItem overload and returns whatever that overload returns.
        return visitor.visit(this);
    }
}
