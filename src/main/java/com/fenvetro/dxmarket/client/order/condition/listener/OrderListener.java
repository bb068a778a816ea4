/*
 * Declares callbacks grouped by event kind (open, update, close, cancel, fill, reject), each
 * overloaded on the object the event concerns, such as numeric fields, dual input fields, order
 * states, protection controllers, orders and lifecycles. Java chooses an overload from the
 * argument's compile-time type, so passing one object through a differently typed reference
 * reaches a different method.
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
 * Listener of different events with order state
 */
public interface OrderListener {

    /**
     * The only callback that carries error information rather than an edited object.
     */
    void onOpen(ErrorInfo errorInfo);

    void onOpen(AbstractNumericField priceEditor);

    void onOpen(DualInputField input);

    void onOpen(ExtendedNumericField priceEditor);

    void onOpen(OrderEditorTag orderType);

    /**
     * Also receives a tab index for the composite editor.
     */
    void onOpen(CompositeOrderEditor orderEditor, int tab);

    void onOpen(OrderStateBase orderState);


    /**
     * Adds an untyped error list and a lite-mode flag to the state.
     */
    void onOpen(OrderStateBase orderState, List errors, boolean liteMode);

    void onOpen(ExtendedOrderState orderStateStatic);

    void onOpen(TrailingOrderState entity);

    void onOpen(ProtectionController controller);

    void onOpen(ToggleGroup entity);

    void onOpen(Order order);

    void onOpen(OrderLifecycle lifecycle);

    /**
     * Update covers fewer types than open: none for ErrorInfo, ExtendedNumericField,
     * OrderEditorTag, CompositeOrderEditor or ToggleGroup.
     */
    void onUpdate(AbstractNumericField priceEditor);

    void onUpdate(DualInputField input);

    void onUpdate(OrderLifecycle lifecycle);

    void onUpdate(OrderStateBase orderState);

    void onUpdate(ExtendedOrderState orderStateStatic);

    void onUpdate(TrailingOrderState entity);

    void onUpdate(ProtectionController controller);

    void onUpdate(Order order);

    /**
     * Close exists for four types only.
     */
    void onClose(AbstractNumericField priceEditor);

    void onClose(DualInputField input);

    void onClose(OrderStateBase orderState);

    void onClose(ProtectionController controller);

    /**
     * Cancel and fill each cover the same three types: controller, dual input, state.
     */
    void onCancel(ProtectionController controller);

    void onCancel(DualInputField input);

    void onCancel(OrderStateBase orderState);

    void onFill(ProtectionController controller);

    void onFill(DualInputField input);

    void onFill(OrderStateBase orderState);

    /**
     * Reject exists only for OrderStateBase.
     */
    void onReject(OrderStateBase orderState);
}
