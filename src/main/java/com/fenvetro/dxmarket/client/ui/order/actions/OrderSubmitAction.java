package com.fenvetro.dxmarket.client.ui.order.actions;

import android.content.Context;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.orderissue.Order;

/**
 * Creates an order to attach to the chosen order
 * and hands it to the order editor in attach mode.
 */
public class OrderSubmitAction {
    private final Context context;
    private final OrderEditorDataHolder dataHolder;
    private final Order orderSettings;
    private final OrderEntryTypeTO preferredOrderType;

    public OrderSubmitAction(Context context, OrderEditorDataHolder dataHolder,
            Order orderSettings, OrderEntryTypeTO preferredOrderType) {
        this.context = context;
        this.dataHolder = dataHolder;
        this.orderSettings = orderSettings;
        this.preferredOrderType = preferredOrderType;
    }

    private DXMarketApplication getApplication() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    /**
     * Builds the order to attach, stores it in the editor holder in attach mode with the preferred
     * type, then runs the callback. It always returns true.
     */
    public boolean submitOrder(Runnable runnable) {

        OrderCreator orderCreator = new OrderCreator(dataHolder.getOrderFactory(),
                getApplication().getComponent().getOrderSettings(context));


        com.fenvetro.dxmarket.client.order.Order order;
        // A stop-loss or take-profit order is the source only when the preferred type matches and
        // that order is not Order.DEFAULT. For example, STOP_LOSS with an empty stop-loss falls back
        // to the record itself.
        if (preferredOrderType.getType().equals(OrderEntryTypeEnum.STOP_LOSS)
                && !orderSettings.getStopLossOrder().equals(Order.DEFAULT)) {
            order = orderCreator.createOrderFromUpdate(orderSettings.getStopLossOrder());
        } else if (preferredOrderType.getType().equals(OrderEntryTypeEnum.TAKE_PROFIT)
                && !orderSettings.getTakeProfitOrder().equals(Order.DEFAULT)) {
            order = orderCreator.createOrderFromUpdate(orderSettings.getTakeProfitOrder());
        } else {
            order = orderCreator.createOrderFromRecord(orderSettings);
        }
        ((BaseOrderEditor) order.getOrder()).setAmount(System.currentTimeMillis());


        // The holder is filled before the callback runs, so the callback sees the model, the mode
        // and the preferred type.
        dataHolder.setModel(order);
        dataHolder.setAction(EditorMode.ATTACH);
        dataHolder.setPreferredOrderTypeTO(preferredOrderType);
        runnable.run();
        return true;
    }
}
