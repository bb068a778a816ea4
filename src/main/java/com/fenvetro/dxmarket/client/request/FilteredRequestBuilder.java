/*
 * Collects named filter values and a matching flag mask, then builds a FilteredRequest for the
 * given parent and listener. City and address set bit 1 and session TTL sets bit 2, so calling
 * withCity and then withSessionTtl gives flags 3.
 */
package com.fenvetro.dxmarket.client.request;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class FilteredRequestBuilder {
    private final LiveObjectListener listener;
    private final ActionContext parent;
    private KeyValuesTO params = new KeyValuesTO();
    private int flags;

    public FilteredRequestBuilder(ActionContext parent, LiveObjectListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    public FilteredRequest build() {
        // The request gets this builder's own params object, so later with calls also change what
        // the built request sends.
        return new FilteredRequest(parent, listener, params, flags);
    }

    public FilteredRequestBuilder withCity(String city) {
        params.putValue("CITY", city);
        // Repeating this or withAddress leaves the flag unchanged, since the bit is OR-ed in.
        flags |= 1;
        return this;
    }

    public FilteredRequestBuilder withAddress(String address) {
        params.putValue("ADDRESS", address);
        flags |= 1;
        return this;
    }

    public FilteredRequestBuilder withSessionTtl(String sessionTtl) {
        params.putValue("SESSION_TTL", sessionTtl);
        flags |= 2;
        return this;
    }
}
