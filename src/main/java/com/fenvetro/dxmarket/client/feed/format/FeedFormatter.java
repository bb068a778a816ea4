/*
 * Supplies the text pieces that row writers assemble: sign symbols, side labels, event state and
 * order type text, error text and a format pattern.
 */
package com.fenvetro.dxmarket.client.feed.format;

import com.fenvetro.dxmarket.model.market.price.PriceType;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.orderissue.Order;

public interface FeedFormatter {
    CharSequence positiveSign();

    CharSequence formatSide(int side);

    CharSequence formatDuration(PriceType type);

    CharSequence formatAmount(ErrorInfo errorInfo);

    CharSequence formatState(EventType event);

    CharSequence formatType(Order order);

    CharSequence negativeSign();

    CharSequence formatSideAlt(int side);

    CharSequence neutralSign();

    /**
     * FeedLineWriter passes this to String.format with four arguments: the symbol's display name,
     * the formatted price, the alternate side text and formatAmount's text for the condition's
     * type.
     */
    String pattern();
}
