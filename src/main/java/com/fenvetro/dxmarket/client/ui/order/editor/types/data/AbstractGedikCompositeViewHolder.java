/*
 * Composite order holder that owns an ordered list of child holders and relays each order callback
 * it overrides, plus applyUpdate and onPause, to every child in list order. setChildHolders must
 * run before any relayed call, since the list starts null. Listener callbacks and reset reach the
 * list through getChildHolders, so a subclass that overrides it changes their targets, while
 * applyUpdate and onPause read the field directly. reset empties the list, so children must be set
 * again before the holder relays anything more.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.DualInputField;
import com.fenvetro.dxmarket.client.numeric.ExtendedNumericField;
import com.fenvetro.dxmarket.client.numeric.ExtendedOrderState;
import com.fenvetro.dxmarket.client.numeric.OrderEditorTag;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.numeric.TrailingOrderState;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

// forwards every order event to the child holders
public abstract class AbstractGedikCompositeViewHolder<OT extends AbstractNumericField> extends GedikGenericOrderViewHolder<OT, Object> {
    /**
     * Private copy made by setChildHolders; list order is delivery order, and a child that throws
     * stops delivery to the children after it.
     */
    private List<GedikGenericOrderViewHolder<OT, ?>> childHolders;

    public AbstractGedikCompositeViewHolder(Context context, View rootView, EventListener listeners, ValueFormatter valueFormatter) {
        super(context, rootView, listeners, valueFormatter);
    }

    @Override
    public void onOpen(ErrorInfo error) {
        // The argument's static type picks both this overload and the child's, so each event
        // reaches children through the overload with the same parameter type; an OrderListener
        // overload that is not overridden here is not relayed by this class.
        for (OrderListener c : getChildHolders()) {
            c.onOpen(error);
        }
    }

    @Override
    public void onOpen(AbstractNumericField order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(DualInputField order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(ExtendedNumericField order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(OrderEditorTag order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(OrderStateBase order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    /**
     * The error list and flag pass through untouched; the raw List type means no element type is
     * checked here.
     */
    @Override
    public void onOpen(OrderStateBase order, List error, boolean to) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order, error, to);
        }
    }

    @Override
    public void onOpen(ExtendedOrderState order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(TrailingOrderState order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(ProtectionController order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    @Override
    public void onOpen(Order order) {
        for (OrderListener c : getChildHolders()) {
            c.onOpen(order);
        }
    }

    public void setChildHolders(List<GedikGenericOrderViewHolder<OT, ?>> holders) {
        // Copying means later changes to the caller's list do not affect delivery, and reset's
        // clear does not empty the caller's list; a null argument throws here.
        this.childHolders = new ArrayList<>(holders);
    }

    @Override
    public void applyUpdate(Object update) {
        // Unlike the listener callbacks, this loop reads the field directly, so an overridden
        // getChildHolders does not change who receives updates.
        for (GedikGenericOrderViewHolder<OT, ?> childHolder : childHolders) {
            childHolder.applyUpdate(update);
        }
    }

    @Override
    public void onUpdate(AbstractNumericField order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(DualInputField order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(ExtendedOrderState order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(TrailingOrderState order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(ProtectionController order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(Order order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    @Override
    public void onUpdate(OrderLifecycle order) {
        for (OrderListener c : getChildHolders()) {
            c.onUpdate(order);
        }
    }

    /**
     * Close, cancel, fill and reject cover fewer parameter types than open; any type without an
     * override below is left to the superclass.
     */
    @Override
    public void onClose(AbstractNumericField order) {
        for (OrderListener c : getChildHolders()) {
            c.onClose(order);
        }
    }

    @Override
    public void onClose(DualInputField order) {
        for (OrderListener c : getChildHolders()) {
            c.onClose(order);
        }
    }

    @Override
    public void onClose(OrderStateBase order) {
        for (OrderListener c : getChildHolders()) {
            c.onClose(order);
        }
    }

    @Override
    public void onClose(ProtectionController order) {
        for (OrderListener c : getChildHolders()) {
            c.onClose(order);
        }
    }

    @Override
    public void onCancel(DualInputField order) {
        for (OrderListener c : getChildHolders()) {
            c.onCancel(order);
        }
    }

    @Override
    public void onCancel(OrderStateBase order) {
        for (OrderListener c : getChildHolders()) {
            c.onCancel(order);
        }
    }

    @Override
    public void onCancel(ProtectionController order) {
        for (OrderListener c : getChildHolders()) {
            c.onCancel(order);
        }
    }

    @Override
    public void onFill(DualInputField order) {
        for (OrderListener c : getChildHolders()) {
            c.onFill(order);
        }
    }

    @Override
    public void onFill(OrderStateBase order) {
        for (OrderListener c : getChildHolders()) {
            c.onFill(order);
        }
    }

    @Override
    public void onFill(ProtectionController order) {
        for (OrderListener c : getChildHolders()) {
            c.onFill(order);
        }
    }

    @Override
    public void onReject(OrderStateBase order) {
        for (OrderListener c : getChildHolders()) {
            c.onReject(order);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The superclass resets first, then the list is emptied while the children themselves are
        // not reset; until setChildHolders runs again, every relayed call reaches no one.
        getChildHolders().clear();
    }

    @Override
    public void onPause() {
        // Pause goes to each child in list order and, like applyUpdate, bypasses getChildHolders.
        for (GedikGenericOrderViewHolder<OT, ?> childHolder : childHolders) {
            childHolder.onPause();
        }
    }

    /**
     * Returns the live internal list, not a copy, so reset's clear acts on it; a subclass override
     * redirects the listener callbacks and reset.
     */
    protected List<? extends OrderListener> getChildHolders() {
        return childHolders;
    }
}
