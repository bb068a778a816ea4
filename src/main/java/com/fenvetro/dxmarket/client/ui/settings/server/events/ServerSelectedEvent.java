package com.fenvetro.dxmarket.client.ui.settings.server.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Sent when a server is chosen in the server dialog, after the choice is stored: the key of the
 * chosen server and the environment (the stored server address).
 */
public class ServerSelectedEvent extends SourceEvent {

    private final String serverKey;
    private final String environment;

    public ServerSelectedEvent(Object source, String serverKey, String environment) {
        super(source);
        this.serverKey = serverKey;
        this.environment = environment;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getEnvironment() {
        return environment;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
