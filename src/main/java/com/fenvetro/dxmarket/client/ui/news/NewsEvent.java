package com.fenvetro.dxmarket.client.ui.news;

/**
 * The private constructor means subclasses can only use the one taking a marker.
 */
public abstract class NewsEvent {
    private NewsEvent() {
    }

    public NewsEvent(c.f.b.g marker) {
        this();
    }
}
