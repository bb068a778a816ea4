/*
 * Abstract base for actions that send an order-editor request built from an Order. createTask gets
 * or creates the order-editor live object for the id, and createResult configures that object's
 * request from the order.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.client.live.OrderEditorLO;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public abstract class ProfileAction extends BaseAction {

    private final Order settings;

    public ProfileAction(ActionContext context, LiveObjectListener listener, Order profile) {
        super(context, listener);
        settings = profile;
    }

    protected DataSubscription createTask(String s, DataRegistry sourceRegistry) {
        return OrderEditorLO.getOrCreate(sourceRegistry, s);
    }

    protected ChangeRequest createResult(DataSubscription tagger) {
        OrderEditorRequest formatter = ((OrderEditorLO) tagger).getOrderEditorRequest();
        // Arguments are evaluated left to right: cancel() runs first, then createDisplay(false) on
        // the state handler, then the inner order's builder. A null Order throws
        // NullPointerException here.
        formatter.configureIssue(settings.cancel(), settings.getStateHandler().createDisplay(false), settings.getOrder().getBuilder());
        return formatter;
    }
}
