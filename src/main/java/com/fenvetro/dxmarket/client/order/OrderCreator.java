/*
 * Builds Order instances for new, updated or copied orders, and reads or writes typed parameters
 * of an order entry type. Each create method prepares an OrderEditorContext in its own mode,
 * builds the order with the shared factory and string provider, and sets the validity on its
 * BaseOrderEditor; the update path also copies the remaining quantity. buildSnapshot turns an
 * order's name and handler status into a RequestBuilder.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.factory.RequestBuilder;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.orderissue.ChainOrderType;
import com.fenvetro.dxmarket.model.orderissue.MarketType;
import com.fenvetro.dxmarket.orderissue.StopType;

public class OrderCreator {

    private final OrderFactory orderFactory;
    private final ExtendedOperatorSymbols stringProvider;

    public OrderCreator(OrderFactory orderFactory, ExtendedOperatorSymbols stringProvider) {
        this.orderFactory = orderFactory;
        this.stringProvider = stringProvider;
    }

    public static StopType getStopType(OrderEntryTypeTO type) {
        // Checks bid then ask names; any other value, including a missing one, gives the default
        // type.
        String value =  type.getParameters().getValue("stop_type");
        return StopType.bidType.getName().equals(value) ? StopType.bidType : StopType.askType.getName().equals(value)
                ? StopType.askType : StopType.defaultType;
    }

    public static MarketType getMarketType(OrderEntryTypeTO type) {
        // Only the alternative key gives alternative; anything else gives normal.
        String value =  type.getParameters().getValue("market_type");
        return MarketType.alternative.getKey().equals(value) ? MarketType.alternative : MarketType.normal;
    }

    public static ChainOrderType getChainType(OrderEntryTypeTO type) {
        String value =  type.getParameters().getValue("chain_type");
        // Only the gky name gives gky; anything else gives normal.
        return ChainOrderType.gky.getName().equals(value) ? ChainOrderType.gky : ChainOrderType.normal;
    }

    public static void setChainType(OrderEntryTypeTO type, ChainOrderType chainOrderType) {
        // The value goes into the object from writableCopy, which is then set as the type's
        // parameters.
        KeyValuesTO values = (KeyValuesTO)type.getParameters().writableCopy();
        values.putValue("chain_type", chainOrderType.getName());
        type.setParameters(values);
    }

    public static SettingsProvider buildSnapshot(Order order) {
        // Each part is added only when the order's lifecycle or handler has the expected concrete
        // type; otherwise the builder comes back without it.
        RequestBuilder builder = new RequestBuilder();
        if (order.getOrder() instanceof BaseOrderEditor) {
            builder.withName(((BaseOrderEditor)order.getOrder()).getNote());
        }
        if (order.getStateHandler() instanceof AbstractNumericField) {
            builder.withFilter(((AbstractNumericField)order.getStateHandler()).getStatus());
        }
        return builder;
    }

    private Order createOrderWithType(String name, int validityTo, OrderEditorContext params) {
        // The cast holds only when the factory's createOrder returns a BaseOrderEditor, as
        // DefaultOrderFactory does.
        Order order = new Order(orderFactory, params, name, stringProvider);
        ((BaseOrderEditor)order.getOrder()).selectValidity(validityTo);
        return order;
    }

    public Order createOrderFromUpdate(com.fenvetro.dxmarket.orderissue.Order record) {
        OrderEditorContext context = new OrderEditorContext();
        context.initForUpdate(record.getOrderId());
        // The record's account id is what goes in as validityTo.
        Order order = createOrderWithType(record.getInstrument().getSymbol(), record.getAccountId(), context);
        ((BaseOrderEditor)order.getOrder()).setQuantity(record.getRemainingQuantity());
        return order;
    }

    public Order createEmptyOrder(String name) {
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        // An empty order gets 0 as its validity.
        return createOrderWithType(name, 0, context);
    }

    public Order createOrderFromRecord(com.fenvetro.dxmarket.orderissue.Order record) {
        OrderEditorContext context = new OrderEditorContext();
        context.initForRecord(record.getOrderId());
        return createOrderWithType(record.getInstrument().getSymbol(), record.getAccountId(), context);
    }
}
