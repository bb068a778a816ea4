/*
 * Tests the editor of a limit order whose price rule allows 1 to 100, on a market with two price
 * decimals, price steps of 0.05 and whole quantities. Each test submits text or steps a value,
 * then reads back acceptance, completeness or the field's value.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.mobtr.api.CompressedDecimal;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A limit order's price and quantity fields: steps, bounds and rejected entries.
 */
public class OrderEditorRulesTest {

    private SimpleOrderEditor limit;

    @Before
    public void openLimitOrder() {
        Order order = OrderFixture.newOrder();
        // The type is set before the validation result is applied, so the handler cast below is
        // the limit editor.
        assertTrue(order.changeState(OrderFixture.type(OrderEntryTypeEnum.LIMIT)));
        OrderDataView view = OrderFixture.priced(new OrderDataView(), OrderFixture.between(1, 100));
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, false, false)));
        limit = (SimpleOrderEditor) order.getStateHandler();
    }

    @Test
    public void priceOutsideItsBoundsIsFlagged() {
        assertTrue(limit.submitPrimary("50"));
        assertTrue(limit.isComplete());
        // 150 is above the maximum of 100, yet the text is still taken; the rule only flags it
        // with a nonempty label and an incomplete order.
        assertTrue(limit.submitPrimary("150"));
        assertTrue(limit.getFirstLabel().length() > 0);
        assertFalse(limit.isComplete());
    }

    @Test
    public void malformedPriceIsRejected() {
        // The letter O in place of a zero makes the text unparseable.
        assertFalse(limit.submitPrimary("1O.5"));
        // Three decimals exceed the market's maximum precision of 2.
        assertFalse(limit.submitPrimary("10.123"));
    }

    @Test
    public void priceStepsByTheMarketIncrement() {
        assertTrue(limit.submitPrimary("10.10"));
        // One step up from 10.10 adds the 0.05 increment, giving 10.15; one step down returns to
        // 10.10.
        limit.adjustValue(true);
        assertEquals(10.15, CompressedDecimal.toDouble(limit.getPrimaryField().getTime()), 1e-9);
        limit.adjustValue(false);
        assertEquals(10.10, CompressedDecimal.toDouble(limit.getPrimaryField().getTime()), 1e-9);
    }

    @Test
    public void quantityIsWholeAndStepsByOne() {
        assertTrue(limit.submitText("5"));
        // A fractional quantity is refused, so the value stays 5 and one step up gives 6.
        assertFalse(limit.submitText("5.5"));
        limit.stepValue(true);
        assertEquals(6.0, CompressedDecimal.toDouble(limit.currentTime()), 1e-9);
    }
}
