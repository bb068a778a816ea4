/*
 * Stateless refresh event, shared as a single instance because it carries no data.
 */
package com.fenvetro.dxmarket.client.ui.news;

public final class NewsRefreshEvent extends NewsEvent {
    public static final NewsRefreshEvent INSTANCE = new NewsRefreshEvent();

    private NewsRefreshEvent() {
        super(null);
    }
}
