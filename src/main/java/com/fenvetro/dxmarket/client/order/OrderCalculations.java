/*
 * Static helpers that derive values from an issued order record: market type from its parameters,
 * amount and total as compressed decimals, and its protection side.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.client.format.AmountDefaults;
import com.fenvetro.dxmarket.client.protection.ProtectionMode;
import com.fenvetro.dxmarket.model.orderissue.MarketType;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.mobtr.api.CompressedDecimal;

public class OrderCalculations {

    public static MarketType getMarketType(Order order) {
        String value = order.getParameters().getValue("market_type");
        // Any other value, including a missing one, gives normal.
        return MarketType.alternative.getKey().equals(value) ? MarketType.alternative : MarketType.normal;
    }

    /**
     * quantity × price × contract size at the price's scale; a missing contract size counts as 1.
     * For example, quantity 2, price 10.50 and no contract size give 21.00 at scale 2.
     */
    public static long calculateAmount(Order editor) {
        double quantity = CompressedDecimal.toDouble(editor.getQuantity());
        double price = CompressedDecimal.toDouble(editor.getPrice());
        double contractSize = CompressedDecimal.toDouble(AmountDefaults.orDefault(editor.getInstrument().getContractSize(),
                CompressedDecimal.encode(1.0)));
        int scale = CompressedDecimal.scaleOf(editor.getPrice());
        return CompressedDecimal.encodeWithScale(quantity * price * contractSize, scale, scale);
    }

    /**
     * Adds commission to the quantity, not to the amount, and keeps the quantity's scale; e.g.
     * quantity 5 and commission 0.3 give 5.3 encoded at the quantity's scale.
     */
    public static long calculateTotal(Order editor) {
        double amount = CompressedDecimal.toDouble(editor.getQuantity());
        double commission = CompressedDecimal.toDouble(editor.getCommission());
        int scale = CompressedDecimal.scaleOf(editor.getQuantity());
        return CompressedDecimal.encodeWithScale(amount + commission, scale, scale);
    }

    public static ProtectionMode getPositionType(final Order order) {
        // Buy unless sell side; a sell-side order on both sides gives BOTH.
        if (!order.isSellSide()) {
            return ProtectionMode.BUY;
        }
        return order.isBothSides() ? ProtectionMode.BOTH : ProtectionMode.SELL;
    }
}
