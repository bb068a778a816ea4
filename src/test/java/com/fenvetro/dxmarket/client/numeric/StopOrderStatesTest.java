/*
 * Opens stop orders through openStop, which chooses the STOP type and gives the price a rule of 1
 * to 100. It then adds an offset rule and step rules through defaultOf, and applies a validation
 * result with both protection flags on. The tests read back the resulting TrailingOrderState for
 * its flags, its cancel option, its trailing value and its price. The last test does the same for
 * a limit order, whose ExtendedOrderState takes its flags straight from the details.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.model.agreement.data.TrailingOrderData;
import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilderImpl;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.function.Consumer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A stop order's state: trailing or not as the server's details say (trailing, its price follows
 * the offset), with take profit and stop loss switched on by the server's details.
 */
public class StopOrderStatesTest {

    private static TrailingOrderState openStop(boolean trailing) {
        Order order = OrderFixture.newOrder();
        assertTrue(order.changeState(OrderFixture.type(OrderEntryTypeEnum.STOP)));
        TrailingOrderData view = OrderFixture.priced(new TrailingOrderData(), OrderFixture.between(1, 100));
        view.setTrailing(trailing);
        // the offset starts at 5; trailing, the price is taken from the offset (snapshot index 1)
        view.setOffsetRule(defaultOf(builder -> builder.addDouble(5)));
        // The same rule object serves as both the minimum and the maximum step rule.
        ParameterRuleTO fromOffset = defaultOf(builder -> builder.addDefaultValue(1));
        view.setMinStepRule(fromOffset);
        view.setMaxStepRule(fromOffset);
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, true, true)));
        return (TrailingOrderState) order.getStateHandler();
    }

    /**
     * Builds a rule of a single begin(3) block, the block OrderFixture.between uses for a field's
     * default, filled by the consumer. addDouble gives a constant and addDefaultValue a snapshot
     * index.
     */
    private static ParameterRuleTO defaultOf(Consumer<RuleBuilderImpl> value) {
        RuleBuilderImpl builder = new RuleBuilderImpl();
        builder.begin(3);
        value.accept(builder);
        builder.end();
        return builder.build();
    }

    @Test
    public void plainStopKeepsProtectionAndCanBeCancelled() {
        TrailingOrderState stop = openStop(false);
        assertFalse(stop.isTrailing());
        assertTrue(stop.isValueFlag());
        assertTrue(stop.isSecondFlag());
        // A stop that does not trail can be cancelled; the trailing one below cannot.
        assertTrue(stop.canCancel());
    }

    @Test
    public void trailingStopTakesItsPriceFromTheOffsetAsTheQuantityChanges() {
        TrailingOrderState stop = openStop(true);
        assertTrue(stop.isTrailing());
        assertFalse(stop.canCancel());
        assertEquals(5.0, CompressedDecimal.toDouble(stop.getTrailingValue()), 1e-9);
        assertEquals(5.0, CompressedDecimal.toDouble(stop.getPrimaryField().getTime()), 1e-9);
        // The quantity becomes 7 while the price stays at the offset's 5, so changing the quantity
        // leaves the offset-derived price alone.
        assertTrue(stop.submitText("7"));
        assertEquals(7.0, CompressedDecimal.toDouble(stop.currentTime()), 1e-9);
        assertEquals(5.0, CompressedDecimal.toDouble(stop.getPrimaryField().getTime()), 1e-9);
    }

    @Test
    public void limitOrderFollowsTheServersProtectionFlags() {
        Order order = OrderFixture.newOrder();
        order.changeState(OrderFixture.type(OrderEntryTypeEnum.LIMIT));
        OrderDataView view = OrderFixture.priced(new OrderDataView(), OrderFixture.between(1, 100));
        // Take profit is on and stop loss off here, and the two flag getters must report exactly
        // that pair.
        order.visitValidationDetails(OrderFixture.validation(OrderFixture.withProtection(view, true, false)));
        ExtendedOrderState limit = (ExtendedOrderState) order.getStateHandler();
        assertTrue(limit.isValueFlag());
        assertFalse(limit.isSecondFlag());
    }
}
