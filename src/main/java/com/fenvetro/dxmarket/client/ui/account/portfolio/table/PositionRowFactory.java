/*
 * Builds PositionRow instances in two forms. A live row reads its cells from a PositionInfo built
 * over the quote and position. A placeholder row uses default info and Position.EMPTY.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.DefaultOrderInfo;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.details.summary.PositionInfo;
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.position.Position;

import java.util.List;

public final class PositionRowFactory {

    public static final PositionRow createQuoteRow(Context context, Position position,
                                                   Quote quote, List<? extends OrderColumn> items,
                                                   ValueFormatter formatter, int index, QuoteSelector provider) {
        // The formatter, selector and row index are passed through to PositionInfo unchanged, and
        // this method checks none of its arguments.
        OrderInfoSource orderInfo = new PositionInfo(context, quote, formatter, position, provider, index);
        return new PositionRow(items, orderInfo, position);
    }

    public static final PositionRow createEmptyRow(Context context, List<? extends OrderColumn> columnItems) {
        OrderInfoSource orderInfo = new DefaultOrderInfo(context);
        // The shared Position.EMPTY constant stands in for a position, so getPosition on an empty
        // row returns that constant.
        Position empty = Position.EMPTY;
        return new PositionRow(columnItems, orderInfo, empty);
    }
}
