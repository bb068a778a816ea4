/*
 * Base view holder that subscribes itself to the application's server address holder and turns a
 * config event keyed SERVER_CHANGED into a call to the subclass hook; any other event goes to the
 * superclass handler.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;

public abstract class AbstractServerSelectionViewHolder extends SimpleViewHolder {

    public AbstractServerSelectionViewHolder(final Context context, final View root, final EventListener listeners) {
        super(context, root, listeners);
        // Registration happens in the base constructor, so every subclass instance is already
        // listening before its own constructor body runs.
        getDashboardApplication().getServerAddressHolder().addListener(this);
    }

    @Override
    public boolean onEvent(final Event event) {
        if (event instanceof ConfigNode && ((ConfigNode) event).getKey().equals("SERVER_CHANGED")) {
            onServerChanged();
            return true;
        }
        return super.onEvent(event);
    }

    protected abstract void onServerChanged();
}
