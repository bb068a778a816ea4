/*
 * Adapts ProfileAction for order setup by building a fresh DefaultPresenter from the context and
 * passing the listener and order model straight through.
 */
package com.fenvetro.dxmarket.client.ui.order.actions;

import android.content.Context;

import com.fenvetro.dxmarket.client.actions.ProfileAction;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class OrderSetupAction extends ProfileAction {
    public OrderSetupAction(Context context, EventRegistry dispatcher, LiveObjectListener listener, com.fenvetro.dxmarket.client.order.Order orderCreator) {
        super(new DefaultPresenter(context), listener, orderCreator);
    }
}
