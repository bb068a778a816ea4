/*
 * Adds the paging fields token2, cursor and count on top of the toggle, sequence and token that
 * BaseTokenLO writes. getCurrentRequest fills all of them into each PagedCursorRequest. Setters
 * and reset only change stored values; a request is sent by the inherited requestUpdate or
 * restart.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.session.paging.PagedCursorRequest;
import com.fenvetro.dxmarket.model.session.paging.PagedCursorResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class PagedCursorLO extends BaseTokenLO {
    private String token2;
    private String cursor;
    private int count;

    private PagedCursorLO(String name) {
        super(name, new PagedCursorResponse());
        count = 0;
    }

    public static PagedCursorLO getOrCreate(DataRegistry registry, String name) {
        PagedCursorLO lo = (PagedCursorLO) registry.findSubscription(name);
        if (lo == null) {
            lo = new PagedCursorLO(name);
            registry.register(lo);
        }
        return lo;
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        PagedCursorRequest request = (PagedCursorRequest) super.getCurrentRequest();
        // Null token2 and cursor go out as empty strings, so after reset the request carries "",
        // "" and a count of 0.
        request.setToken2(token2 != null ? token2 : "");
        request.setCount(count);
        request.setCursor(cursor != null ? cursor : "");
        return request;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return count;
    }

    public String getCursor() {
        return cursor;
    }

    /**
     * Leaves the inherited sequence, token and toggle alone; restart is what clears those.
     */
    public void reset() {
        token2 = null;
        cursor = null;
        count = 0;
    }
}
