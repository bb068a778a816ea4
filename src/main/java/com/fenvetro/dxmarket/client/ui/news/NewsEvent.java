/*
 * Base type of the events the news list receives; subclasses pass null to the public marker
 * constructor.
 */
package com.fenvetro.dxmarket.client.ui.news;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NewsEvent {
    private NewsEvent() {
    }

    public NewsEvent(DefaultConstructorMarker marker) {
        this();
    }
}
