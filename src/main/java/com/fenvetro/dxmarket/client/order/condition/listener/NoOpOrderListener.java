/*
 * Implements every OrderListener callback with an empty body, so each open, update, close, cancel,
 * fill and reject notification is received and ignored. Because the class is public and not final,
 * a subclass can override only the callbacks it needs and inherit silent handling for the rest. No
 * state is kept, so one instance can be passed wherever a listener is required but no reaction is
 * wanted.
 */
package com.fenvetro.dxmarket.client.order.condition.listener;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.CompositeOrderEditor;
import com.fenvetro.dxmarket.client.numeric.DualInputField;
import com.fenvetro.dxmarket.client.numeric.ExtendedNumericField;
import com.fenvetro.dxmarket.client.numeric.ExtendedOrderState;
import com.fenvetro.dxmarket.client.numeric.OrderEditorTag;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.numeric.TrailingOrderState;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.protection.ToggleGroup;
import com.fenvetro.dxmarket.model.ErrorInfo;

import java.util.List;

/**
 * No Operation realisation of Order listener.
 */
public class NoOpOrderListener implements OrderListener {

    /**
     * Error information is neither stored nor rethrown.
     */
    @Override
    public void onOpen(ErrorInfo errorInfo) {

    }

    @Override
    public void onOpen(AbstractNumericField priceEditor) {

    }

    @Override
    public void onOpen(DualInputField input) {

    }

    @Override
    public void onOpen(ExtendedNumericField priceEditor) {

    }

    @Override
    public void onOpen(OrderEditorTag orderType) {

    }

    /**
     * The tab index is ignored along with the editor.
     */
    @Override
    public void onOpen(CompositeOrderEditor orderEditor, int tab) {

    }

    @Override
    public void onOpen(OrderStateBase orderState) {

    }

    /**
     * Neither the errors list nor the liteMode flag is read, so a null list causes no failure
     * here.
     */
    @Override
    public void onOpen(OrderStateBase orderState, List errors, boolean liteMode) {

    }

    @Override
    public void onOpen(ExtendedOrderState orderStateStatic) {

    }

    @Override
    public void onOpen(TrailingOrderState entity) {

    }

    @Override
    public void onOpen(ProtectionController controller) {

    }

    @Override
    public void onOpen(ToggleGroup entity) {

    }

    @Override
    public void onOpen(Order order) {

    }

    @Override
    public void onOpen(OrderLifecycle lifecycle) {

    }

    /**
     * Update callbacks do nothing either; a caller sees no difference between an update and no
     * update.
     */
    @Override
    public void onUpdate(AbstractNumericField priceEditor) {

    }

    @Override
    public void onUpdate(DualInputField input) {

    }

    @Override
    public void onUpdate(OrderLifecycle lifecycle) {

    }

    @Override
    public void onUpdate(OrderStateBase orderState) {

    }

    @Override
    public void onUpdate(ExtendedOrderState orderStateStatic) {

    }

    @Override
    public void onUpdate(TrailingOrderState entity) {

    }

    @Override
    public void onUpdate(ProtectionController controller) {

    }

    @Override
    public void onUpdate(Order order) {

    }

    /**
     * Close notifications are dropped, so no cleanup happens on close.
     */
    @Override
    public void onClose(AbstractNumericField priceEditor) {

    }

    @Override
    public void onClose(DualInputField input) {

    }

    @Override
    public void onClose(OrderStateBase orderState) {

    }

    @Override
    public void onClose(ProtectionController controller) {

    }

    /**
     * Cancel callbacks ignore the controller, input or state passed in.
     */
    @Override
    public void onCancel(ProtectionController controller) {

    }

    @Override
    public void onCancel(DualInputField input) {

    }

    @Override
    public void onCancel(OrderStateBase orderState) {

    }

    /**
     * Fill callbacks likewise record nothing about the filled object.
     */
    @Override
    public void onFill(ProtectionController controller) {

    }

    @Override
    public void onFill(DualInputField input) {

    }

    @Override
    public void onFill(OrderStateBase orderState) {

    }

    /**
     * The single reject callback, empty like all others.
     */
    @Override
    public void onReject(OrderStateBase orderState) {

    }
}
