/*
 * Sits between the order model and the current order view, passing each OrderListener callback to
 * a replaceable delegate. Three callbacks add their own behavior. An ErrorInfo open becomes a
 * FrameItem event on the registry and never reaches the delegate. An Order open is forwarded and
 * then announced with a MarkerNode for OrderPreferencesViewHolder. An Order update first applies
 * any pending configuration factory held in OrderEditorDataHolder. setDelegate must be called
 * before any forwarded callback arrives, since those calls use the delegate without a null check.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.CompositeOrderEditor;
import com.fenvetro.dxmarket.client.numeric.DualInputField;
import com.fenvetro.dxmarket.client.numeric.ExtendedNumericField;
import com.fenvetro.dxmarket.client.numeric.ExtendedOrderState;
import com.fenvetro.dxmarket.client.numeric.OrderEditorTag;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.numeric.TrailingOrderState;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.protection.ToggleGroup;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.ListenerFactory;
import com.fenvetro.dxmarket.client.ui.order.editor.event.FrameItem;

import java.util.List;

public class ForwardingOrderListener implements OrderListener {
    /**
     * Receives the FrameItem and MarkerNode events this listener raises itself.
     */
    private final EventRegistry container;
    /**
     * Holds the one-shot configuration factory consumed by onUpdate(Order).
     */
    private final OrderEditorDataHolder dataHolder;

    /**
     * Set by OrderPreferencesViewHolder each time it builds a new order view; null until the first
     * setDelegate.
     */
    private OrderListener delegate;

    public ForwardingOrderListener(EventRegistry container, OrderEditorDataHolder dataHolder) {
        this.container = container;
        this.dataHolder = dataHolder;
    }

    public void setDelegate(OrderListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onOpen(ErrorInfo error) {
        container.dispatch(new FrameItem(this, error));
    }

    @Override
    public void onOpen(AbstractNumericField field) {
        delegate.onOpen(field);
    }

    @Override
    public void onOpen(DualInputField field) {
        delegate.onOpen(field);
    }

    @Override
    public void onOpen(ExtendedNumericField field) {
        delegate.onOpen(field);
    }

    @Override
    public void onOpen(OrderEditorTag field) {
        delegate.onOpen(field);
    }

    @Override
    public void onOpen(CompositeOrderEditor field, int index) {
        delegate.onOpen(field, index);
    }

    @Override
    public void onOpen(OrderStateBase orderState) {
        delegate.onOpen(orderState);
    }

    @Override
    public void onOpen(OrderStateBase orderState, List fields, boolean tmp) {
        delegate.onOpen(orderState, fields, tmp);
    }

    @Override
    public void onOpen(ExtendedOrderState orderState) {
        delegate.onOpen(orderState);
    }

    @Override
    public void onOpen(TrailingOrderState orderState) {
        delegate.onOpen(orderState);
    }

    @Override
    public void onOpen(ProtectionController orderState) {
        delegate.onOpen(orderState);
    }

    @Override
    public void onOpen(ToggleGroup group) {
        delegate.onOpen(group);
    }

    @Override
    public void onOpen(Order order) {
        delegate.onOpen(order);
        container.dispatch(new MarkerNode(OrderPreferencesViewHolder.class));
    }

    @Override
    public void onOpen(OrderLifecycle order) {
        delegate.onOpen(order);
    }

    @Override
    public void onUpdate(AbstractNumericField field) {
        delegate.onUpdate(field);
    }

    @Override
    public void onUpdate(DualInputField field) {
        delegate.onUpdate(field);
    }

    @Override
    public void onUpdate(OrderStateBase field) {
        delegate.onUpdate(field);
    }

    @Override
    public void onUpdate(ExtendedOrderState state) {
        delegate.onUpdate(state);
    }

    @Override
    public void onUpdate(TrailingOrderState state) {
        delegate.onUpdate(state);
    }

    @Override
    public void onUpdate(ProtectionController controller) {
        delegate.onUpdate(controller);
    }

    @Override
    public void onUpdate(Order order) {
        // A non-null factory means a configuration is pending; null skips straight to the
        // delegate.
        ListenerFactory orderConfigStrategyFactory = dataHolder.getOrderConfigStrategyFactory();
        if (orderConfigStrategyFactory != null) {
            // Apply the pending configuration once and drop it
            OrderHandler handler = order.getStateHandler();
            // The factory picks a listener from the handler's status type, and that listener then
            // receives the handler itself.
            orderConfigStrategyFactory.createListener(handler.getStatus().getType()).onChange(handler);
            // Clearing it means later updates skip this block, even if the order type changes
            // again.
            dataHolder.setOrderConfigStrategyFactory(null);
        }
        // The delegate sees the update only after the configuration has been applied.
        delegate.onUpdate(order);
    }

    @Override
    public void onUpdate(OrderLifecycle order) {
        delegate.onUpdate(order);
    }

    @Override
    public void onClose(AbstractNumericField field) {
        delegate.onClose(field);
    }

    @Override
    public void onClose(DualInputField tag) {
        delegate.onClose(tag);
    }

    @Override
    public void onClose(OrderStateBase tag) {
        delegate.onClose(tag);
    }

    @Override
    public void onClose(ProtectionController controller) {
        delegate.onClose(controller);
    }

    @Override
    public void onCancel(DualInputField order) {
        delegate.onCancel(order);
    }

    @Override
    public void onCancel(OrderStateBase order) {
        delegate.onCancel(order);
    }

    @Override
    public void onCancel(ProtectionController controller) {
        delegate.onCancel(controller);
    }

    @Override
    public void onFill(DualInputField order) {
        delegate.onFill(order);
    }

    @Override
    public void onFill(OrderStateBase order) {
        delegate.onFill(order);
    }

    @Override
    public void onFill(ProtectionController controller) {
        delegate.onFill(controller);
    }

    @Override
    public void onReject(OrderStateBase order) {
        delegate.onReject(order);
    }

}
