package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderTypeDescriptor;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract definition of how to create order preferences, e.g. order specification and its viewholders to display
 */
public abstract class AbstractPreferencesProvider implements OrderTypeDescriptor {
    @Override
    public List<DataSubscription> createRequests(Order order, DataRegistry registry) {
        // Returns a new mutable list on every call, so subclasses can append their own
        // subscriptions to it.
        return new ArrayList<>();
    }
}
