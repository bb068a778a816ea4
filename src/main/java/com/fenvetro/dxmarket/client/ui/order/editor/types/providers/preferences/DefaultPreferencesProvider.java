package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences;

import com.fenvetro.dxmarket.client.live.AccountSubscription;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Default order preferences: adds the account subscription to the requests and can be used with any order type
 */
public abstract class DefaultPreferencesProvider extends AbstractPreferencesProvider
{
    @Override
    public List<DataSubscription> createRequests(Order model, DataRegistry registry) {
        // Copies the base requests into a new list, so the account subscription always comes last.
        final ArrayList<DataSubscription> list = new ArrayList<>();
        list.addAll(super.createRequests(model, registry));
        list.add(AccountSubscription.getInstance(registry));
        return list;
    }
}
