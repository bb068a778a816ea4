/*
 * Resolves string resources for order entries and orders. getMessageId handles the special cases
 * (MARKET with the alternative market type, and CHAIN) and otherwise defers to getTypeMessageId,
 * which returns -1 for types it does not list. getStatusText maps an order's status to a resource,
 * with ACCEPTED on the alternative market type as a special case, and returns the localized
 * string.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.status;

import android.content.Context;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.orderissue.ChainOrderType;
import com.fenvetro.dxmarket.model.orderissue.MarketType;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.client.order.OrderCalculations;
import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.resources.R;

//@formatter:off
public class OrderStatusText implements MessageProvider {

    /**
     * Returns -1 for null and for any type not listed here, including CHAIN. Callers such as
     * OrderMessage.buildMessages drop those results.
     */
    public int getTypeMessageId(OrderEntryTypeEnum type) {
        if (OrderEntryTypeEnum.MARKET.equals(type)) {
            return R.string.marketMessage;
        } else if (OrderEntryTypeEnum.LIMIT.equals(type)) {
            return R.string.limitMessage;
        } else if (OrderEntryTypeEnum.STOP.equals(type)) {
            return R.string.stopMessage;
        } else if (OrderEntryTypeEnum.TAKE_PROFIT.equals(type)) {
            return R.string.takeProfitMessage;
        } else if (OrderEntryTypeEnum.STOP_LOSS.equals(type)) {
            return R.string.stopLossMessage;
        } else if (OrderEntryTypeEnum.POSITION.equals(type)) {
            return R.string.positionMessage;
        } else if (OrderEntryTypeEnum.OCO.equals(type)) {
            return R.string.ocoMessage;
        }
        return -1;
    }

    /**
     * MARKET on a stocks market is checked first, so it gets the stocks text instead of the plain
     * market text. CHAIN never reaches getTypeMessageId: a GKY (primary) chain gets its own text and
     * every other chain type, null included, gets the generic chain text.
     */
    @Override
    public int getMessageId(OrderEntryTypeTO order) {
        // Only MARKET gets the alternative-market text here; other types on that market, such as
        // LIMIT, fall through to their usual message.
        if (OrderEntryTypeEnum.MARKET.equals(order.getType()) && MarketType.alternative.equals(OrderCreator.getMarketType(order))) {
            return R.string.stocksMarketMessage;
        } else if (OrderEntryTypeEnum.CHAIN.equals(order.getType())) {
            ChainOrderType chainType = OrderCreator.getChainType(order);
            if (ChainOrderType.gky.equals(chainType)) {
                return R.string.chainPrimaryMessage;
            }
            // Any chain type other than gky, including null, gets the general chain text.
            return R.string.chainOrderMessage;
        } else {
            return getTypeMessageId(order.getType());
        }
    }

    /**
     * Both the status and the market type are read from the order.
     */
    @Override
    public String getStatusText(Context context, Order order) {
        int messageId;
        OrderStatus status = order.getStatus();
        // The alternative-market check applies only to ACCEPTED, and uses OrderCalculations for
        // the market type rather than OrderCreator as getMessageId does. Example: FILLED on that
        // market still yields filledMessage.
        if (OrderStatus.ACCEPTED.equals(order.getStatus()) && MarketType.alternative.equals(OrderCalculations.getMarketType(order))) {
            messageId = R.string.stocksMarketMessage;
        } else if (status == null || status.equals(OrderStatus.UNDEFINED)) {
            messageId = R.string.defaultStatusMessage;
        } else if (status.equals(OrderStatus.FILLED)) {
            messageId = R.string.filledMessage;
        } else if (status.equals(OrderStatus.EXPIRED)) {
            messageId = R.string.expiredMessage;
        } else if (status.equals(OrderStatus.PARTIALLY_FILLED)) {
            messageId = R.string.partiallyFilledMessage;
        } else if (status.equals(OrderStatus.PENDING)) {
            messageId = R.string.pendingMessage;
        } else if (status.equals(OrderStatus.ACCEPTED)) {
            messageId = R.string.acceptedMessage;
        } else if (status.equals(OrderStatus.REJECTED)) {
            messageId = R.string.rejectedMessage;
        } else if (status.equals(OrderStatus.CANCELLED)) {
            messageId = R.string.cancelledMessage;
        } else {
            // Any status not listed above falls back to the same default text as null and
            // UNDEFINED.
            messageId = R.string.defaultStatusMessage;
        }
        return context.getResources().getString(messageId);
    }

}
