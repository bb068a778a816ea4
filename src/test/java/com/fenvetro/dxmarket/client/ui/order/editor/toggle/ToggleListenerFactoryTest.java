/*
 * Builds a client-side Order for EURUSD in a given entry type and feeds it server validation
 * details that make it an active buy. It then checks ToggleListenerFactory on the resulting state:
 * a LIMIT listener made with false makes the state uneditable and one made with true restores it,
 * while a TRAIL_STOP listener leaves a limit state editable. ExtendedOperatorSymbols comes from a
 * dynamic proxy, so no real symbol formatting is involved.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.client.numeric.OrderEditorFactory;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.agreement.data.ExtendedOrderData;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.details.DualInputDetails;
import com.fenvetro.dxmarket.model.agreement.details.ExtendedDetails;
import com.fenvetro.dxmarket.model.agreement.details.MarketSpec;
import com.fenvetro.dxmarket.model.agreement.details.PriceFormat;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.orderissue.OrderOperation;

import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The side picked with an instrument's buy or sell action (OrderCreator's ToggleListenerFactory)
 * reaches the editor's order for market, limit and stop orders only.
 */
public class ToggleListenerFactoryTest {

    /** An active order of the type, opened as a buy by the server's details. */
    private static OrderStateBase open(OrderEntryTypeEnum value) {
        // initEmpty gives the context its empty starting data before the order is built on it.
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        // The proxy answers every symbol method with that method's name; a method returning
        // something other than a String would throw ClassCastException when called.
        ExtendedOperatorSymbols symbols = (ExtendedOperatorSymbols) Proxy.newProxyInstance(
                ToggleListenerFactoryTest.class.getClassLoader(), new Class[] {ExtendedOperatorSymbols.class},
                (proxy, method, args) -> method.getName());
        Order order = new Order(new OrderEditorFactory(), context, "EURUSD", symbols);
        OrderEntryTypeTO type = new OrderEntryTypeTO();
        type.setType(value);
        // The entry type is set before the details arrive, so the state handler returned at the
        // end is the one for that type.
        order.changeState(type);
        OrderDataView view = new OrderDataView();
        // Primary enabled, active and BUY: these make the opened order an editable buy, which the
        // limit test checks first.
        view.setPrimaryEnabled(true);
        view.setActive(true);
        view.setOperation(OrderOperation.BUY);
        // Price format of up to two decimals and five digits, plus a single increment range given
        // by addRange(0, 0.05), is what the market spec carries.
        PriceFormat format = new PriceFormat();
        format.setMaxPrecision(2);
        format.setDigits(5);
        Increments increments = new Increments();
        increments.addRange(0, 0.05);
        MarketSpec spec = new MarketSpec();
        spec.setFormat(format);
        spec.setIncrements(increments);
        OrderEntryItem item = new OrderEntryItem();
        item.setSpec(spec);
        ExtendedOrderData data = new ExtendedOrderData();
        data.setDetails(view);
        // Empty DualInputDetails and ExtendedDetails fill the data's other two slots alongside the
        // view.
        data.setFlagData(new DualInputDetails());
        data.setExtraData(new ExtendedDetails());
        item.setDetails(data);
        // Visiting the item applies the validation details to the order's current state.
        order.visitValidationDetails(item);
        // The cast relies on the state handler for these entry types being an OrderStateBase.
        return (OrderStateBase) order.getStateHandler();
    }

    @Test
    public void sellActionTurnsALimitOrderToSell() {
        OrderStateBase limit = open(OrderEntryTypeEnum.LIMIT);
        assertTrue(limit.isEditable());
        // The same state object is reused for both listeners, so the factory's flag alone decides
        // whether it ends up editable: false turns it off and true turns it back on.
        new ToggleListenerFactory(false).createListener(OrderEntryTypeEnum.LIMIT).onChange(limit);
        assertFalse(limit.isEditable());
        new ToggleListenerFactory(true).createListener(OrderEntryTypeEnum.LIMIT).onChange(limit);
        assertTrue(limit.isEditable());
    }

    @Test
    public void otherTypesKeepTheirSide() {
        OrderStateBase limit = open(OrderEntryTypeEnum.LIMIT);
        // A listener made for a different type (TRAIL_STOP) leaves the limit state editable, even
        // when made with false.
        new ToggleListenerFactory(false).createListener(OrderEntryTypeEnum.TRAIL_STOP).onChange(limit);
        assertTrue(limit.isEditable());
    }
}
