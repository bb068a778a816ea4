package com.fenvetro.dxmarket.client.ui.order.actions;

import android.content.Context;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.orderissue.Order;

/**
 * Opens the order editor in edit mode, with either a given model or one built from an order
 * record.
 */
public class OrderEditAction {
    private final Context context;
    private final OrderEditorDataHolder dataHolder;
    private final Order orderSettings;

    private final com.fenvetro.dxmarket.client.order.Order model;

    /**
     * Creates an action that builds an order model from an order record.
     *
     * @param context used to reach the application
     * @param dataHolder an object that holds all state for order editor
     * @param orderSettings order record which the order model is created from
     */
    public OrderEditAction(Context context, OrderEditorDataHolder dataHolder,
            Order orderSettings) {
        // Exactly one of record and model is set. A null model means editOrder builds it.
        this(context, dataHolder, orderSettings, null);
    }

    private OrderEditAction(Context context, OrderEditorDataHolder dataHolder,
            Order orderSettings, com.fenvetro.dxmarket.client.order.Order model) {
        this.context = context;
        this.dataHolder = dataHolder;
        this.orderSettings = orderSettings;
        this.model = model;
    }

    /**
     * Creates an order action for an existing order model.
     *
     * @param context used to reach the application
     * @param dataHolder an object that holds all state for order editor
     * @param model an existing order model to edit
     */
    public OrderEditAction(Context context, OrderEditorDataHolder dataHolder, com.fenvetro.dxmarket.client.order.Order model) {
        this(context, dataHolder, null, model);
    }

    private DXMarketApplication getApplication() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    /**
     * Stores the model in the holder in EDIT_ORDER mode, then runs the callback. No preferred type
     * is set here. It always returns true.
     */
    public boolean editOrder(Runnable runnable) {

        // A local copy leaves the field null, so each call builds a fresh model from the record.
        com.fenvetro.dxmarket.client.order.Order model = this.model;

        if (model == null) {
            OrderCreator orderCreator = new OrderCreator(dataHolder.getOrderFactory(),
                    getApplication().getComponent().getOrderSettings(context));
            // The record is read as an update, just like the stop-loss and take-profit orders in
            // attach mode.
            model = orderCreator.createOrderFromUpdate(orderSettings);
        }
        ((BaseOrderEditor) model.getOrder()).setAmount(System.currentTimeMillis());


        dataHolder.setModel(model);
        dataHolder.setAction(EditorMode.EDIT_ORDER);
        runnable.run();
        return true;
    }
}
