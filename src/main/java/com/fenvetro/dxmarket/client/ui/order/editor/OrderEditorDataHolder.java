/*
 * Shared editor state kept in the application's data store. It holds the order model being edited,
 * the editor mode, a tracked waiting flag, the listener factory and the preferred order entry
 * type. It also holds the order factory, taken once from the application component. It starts in
 * CREATE mode, not waiting, with the DEFAULT preferred type and no model. retire disposes the
 * model when one is set.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderFactory;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.ListenerFactory;
import com.fenvetro.dxmarket.client.util.TrackedValue;

public class OrderEditorDataHolder implements Repository {

    private Order model;
    private EditorMode action;
    /**
     * The waiting flag lives in a TrackedValue rather than a plain field; the getter and setter go
     * through it.
     */
    private TrackedValue<Boolean> waiting;

    private ListenerFactory orderConfigStrategyFactory;

    private final OrderFactory orderFactory;
    private OrderEntryTypeTO preferredOrderTypeTO;

    public OrderEditorDataHolder(DXMarketApplication application) {
        waiting = new TrackedValue<>(Boolean.valueOf(false));
        action = EditorMode.CREATE;
        preferredOrderTypeTO =  OrderEntryTypeTO.DEFAULT ;
        orderFactory = application.getComponent().getOrderFactory();
    }

    public Order getModel() {
        return model;
    }

    public void setModel(Order model) {
        this.model = model;
    }

    public ListenerFactory getOrderConfigStrategyFactory() {
        return orderConfigStrategyFactory;
    }

    public void setOrderConfigStrategyFactory(ListenerFactory orderConfigStrategyFactory) {
        this.orderConfigStrategyFactory = orderConfigStrategyFactory;
    }

    public EditorMode getAction() {
        return action;
    }

    public void setAction(EditorMode action) {
        this.action = action;
    }

    public Boolean isWaiting() {
        return waiting.getValue();
    }

    public void setWaiting(Boolean waiting) {
        this.waiting.setValue(waiting);
    }

    public OrderFactory getOrderFactory() {
        return orderFactory;
    }

    public OrderEntryTypeTO getPreferredOrderTypeTO() {
        return preferredOrderTypeTO;
    }

    /**
     * Null is rejected, so getPreferredOrderTypeTO never returns null.
     */
    public void setPreferredOrderTypeTO(OrderEntryTypeTO preferredOrderTypeTO) {
        if (preferredOrderTypeTO == null)
            throw new IllegalArgumentException("TO can't be null");
        this.preferredOrderTypeTO = preferredOrderTypeTO;
    }

    @Override
    public void init() {}

    @Override
    public void retire() {
        // The model is disposed but the field keeps the reference, so getModel still returns it
        // after retire.
        if (model != null) {
            model.dispose();
        }
    }

    @Override
    public boolean isUserDependent() {
        return false;
    }

}
