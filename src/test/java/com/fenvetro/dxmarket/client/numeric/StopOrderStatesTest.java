package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.data.TrailingOrderData;

import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A stop order's state: trailing or not, with take profit and stop loss switched on by the server's
 * details, and dropped when the order trails.
 */
public class StopOrderStatesTest {

    private static TrailingOrderState openStop(boolean trailing) {
        Order order = OrderFixture.newOrder();
        assertTrue(order.changeState(OrderFixture.type(OrderEntryTypeEnum.STOP)));
        TrailingOrderData view = OrderFixture.priced(new TrailingOrderData(), OrderFixture.between(1, 100));
        view.setTrailing(trailing);
        view.setOffsetRule(OrderFixture.between(1, 100));
        view.setMinStepRule(OrderFixture.between(1, 100));
        view.setMaxStepRule(OrderFixture.between(1, 100));
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, true, true)));
        return (TrailingOrderState) order.getStateHandler();
    }

    @Test
    public void plainStopKeepsProtectionAndCanBeCancelled() {
        TrailingOrderState stop = openStop(false);
        assertFalse(stop.isTrailing());
        assertTrue(stop.isValueFlag());
        assertTrue(stop.isSecondFlag());
        assertTrue(stop.canCancel());
    }

    @Test
    public void trailingStopFollowsItsOffsetAsTheQuantityChanges() {
        TrailingOrderState stop = openStop(true);
        assertTrue(stop.isTrailing());
        assertFalse(stop.canCancel());
        assertTrue(stop.submitText("5"));
        assertEquals(5.0, CompressedDecimal.toDouble(stop.currentTime()), 1e-9);
        assertTrue(stop.getTrailingValue() != 0L);
        assertTrue(stop.isComplete());
    }

    @Test
    public void limitOrderFollowsTheServersProtectionFlags() {
        Order order = OrderFixture.newOrder();
        order.changeState(OrderFixture.type(OrderEntryTypeEnum.LIMIT));
        OrderDataView view = OrderFixture.priced(new OrderDataView(), OrderFixture.between(1, 100));
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, true, false)));
        ExtendedOrderState limit = (ExtendedOrderState) order.getStateHandler();
        assertTrue(limit.isValueFlag());
        assertFalse(limit.isSecondFlag());
    }
}
