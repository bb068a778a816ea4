/*
 * Passes on only messages whose key is in the filter table, under the mapped name; reset and
 * onUpdate go through unchanged.
 */
package com.fenvetro.dxmarket.client.messaging.filter;

import com.fenvetro.dxmarket.client.messaging.AbstractMessageListener;
import com.fenvetro.dxmarket.client.messaging.ForwardingListener;

import java.util.Hashtable;

public class FilteredListener extends ForwardingListener {

    private final Hashtable filters;

    public FilteredListener(AbstractMessageListener listener, Hashtable filters) {
        super(listener);
        this.filters = filters;
    }

    @Override
    public final void onMessage(String messageKey, Hashtable params) {
        // With filters mapping "A" to "x", message "A" reaches the target as "x", and message "B"
        // is dropped.
        if (filters.containsKey(messageKey))
            getTarget().onMessage((String)filters.get(messageKey), params);
    }
}
