/*
 * Maps integer column indexes to binders that fill one table cell with a value about an order,
 * position, quote, instrument, trade, counterparty or custody record. fromIndex resolves an index
 * to a constant, and getRenderer returns that constant's TextBinder. Its bind method reads one
 * field from the OrderInfoSource, formats it with the source's formatters, and writes it into the
 * view through asTextView. Two percentage columns also paint a ProgressDrawable background and set
 * their text only once the view has a width. Several binders cast the source to SummaryInfo,
 * CustodyInstrumentScreen, Order or ConditionOrder, so they only work with sources of that kind.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.fenvetro.dxmarket.client.order.OrderCalculations;
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting.BrokerageSortType;
import com.fenvetro.dxmarket.client.ui.custody.CustodyInstrumentScreen;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.details.summary.SummaryInfo;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt;
import com.fenvetro.dxmarket.client.util.format.OrderLabelsKt;
import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.model.aggregation.brokerage.net.CounterpartyNet;
import com.fenvetro.dxmarket.custody.Custody;
import com.fenvetro.dxmarket.model.trading.condition.order.ConditionOrder;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.res.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

/**
 * Each constant pairs a fixed integer index with one TextBinder built from a string resource.
 * fromIndex matches on the index field rather than on ordinal(), so lookups by index do not depend
 * on declaration order. The indexes run 0 to 70 in declaration order and must stay unique.
 */
public enum OrderColumn {
    /**
     * Shows the instrument's display name from the source's formatter and colours it with the
     * source's own text colour, unlike WATCH_LIST_SYMBOL, which sets no colour.
     */
    SYMBOL(0, new TextBinder(R.string.column_symbol) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().getDisplayName(orderInfoSource.getInstrument()));
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * The order amount goes through formatSize rather than formatLongDecimalValue, so it follows
     * the formatter's size rules and not its price rules.
     */
    SIZE(1, new TextBinder(R.string.column_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String size = orderInfoSource.getFormatter().formatSize(orderInfoSource.getAmount());
            asTextView(view).setText(size);
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * Only the text is set here. A view that already carries a colour from another binder keeps
     * that colour, because setTextColor is never called.
     */
    PRICE(2, new TextBinder(R.string.column_price) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getOrder().getPrice()));
        }
    }),
    /**
     * The side text comes from the source's subtitle, not from a field of the order, so it is
     * whatever the source chose to put there.
     */
    SIDE(3, new TextBinder(R.string.column_side) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getSubtitle());
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * The colour follows the quote's last-price direction through AppUtils.getStatusResource, so
     * it tracks the direction value rather than the sign of the price.
     */
    LAST(4, new TextBinder(R.string.column_last) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String last = orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getLast());
            asTextView(view).setText(last);
            int color = AppUtils.getStatusResource(orderInfoSource.getContext(), orderInfoSource.getQuote().getLastDirection());
            asTextView(view).setTextColor(color);
        }
    }),
    /**
     * Same pattern as LAST: the bid is formatted as a decimal and coloured by the quote's bid
     * direction.
     */
    BID(5, new TextBinder(R.string.column_bid) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String bid = orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getBid());
            asTextView(view).setText(bid);
            asTextView(view).setTextColor(AppUtils.getStatusResource(orderInfoSource.getContext(), orderInfoSource.getQuote().getBidDirection()));
        }
    }),
    /**
     * Same pattern as BID, using the ask price and the ask direction.
     */
    ASK(6, new TextBinder(R.string.column_ask) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String ask = orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getAsk());
            asTextView(view).setText(ask);
            asTextView(view).setTextColor(AppUtils.getStatusResource(orderInfoSource.getContext(), orderInfoSource.getQuote().getAskDirection()));
        }
    }),
    /**
     * The time cell shows the source's title string as-is, with no formatter involved.
     */
    TIME(7, new TextBinder(R.string.column_time) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getTitle());
        }
    }),
    /**
     * Reads the open price of the source's position, so this column needs a source whose
     * getPosition returns a value.
     */
    AVG_COST(8, new TextBinder(R.string.column_avg_cost) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getPosition().getOpenPrice()));
        }
    }),
    /**
     * Profit and loss keeps its sign, unlike CURRENT_COST, which drops it.
     */
    PL(9, new TextBinder(R.string.column_pl) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getPosition().getProfitLoss()));
        }
    }),
    /**
     * CompressedDecimal.abs drops the sign before formatting, so a current cost of -1250 and one
     * of 1250 both show as 1250.
     */
    CURRENT_COST(10, new TextBinder(R.string.column_current_cost) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(CompressedDecimal.abs(orderInfoSource.getPosition().getCurrentCost())));
        }
    }),
    SETTLEMENT_PL(11, new TextBinder(R.string.column_settlement_pl) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getPosition().getSettlementProfitLoss()));
        }
    }),
    /**
     * Formats the source's generic value as a size and applies the text colour. WATCH_LIST_VOLUME
     * shows the same value without the colour.
     */
    VOLUME(12, new TextBinder(R.string.column_volume) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String size = orderInfoSource.getFormatter().formatSize(orderInfoSource.getValue());
            asTextView(view).setText(size);
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * Takes the contract size from the position's instrument, not from getInstrument on the
     * source, so both must be set consistently for this column to agree with SYMBOL.
     */
    CONTRACT_SIZE(13, new TextBinder(R.string.column_contract_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getPosition().getInstrument().getContractSize()));
        }
    }),
    SETTLEMENT_PRICE(14, new TextBinder(R.string.column_settlement_price) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getSettlementPrice()));
        }
    }),
    FILLED_PRICE(15, new TextBinder(R.string.column_filled_price) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getOrder().getFilledPrice()));
        }
    }),
    /**
     * The filled quantity is made absolute and then formatted as a long decimal, not through
     * formatSize as SIZE does, so a filled quantity of -10 shows as 10.
     */
    FILLED_SIZE(16, new TextBinder(R.string.column_filled_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String size = orderInfoSource.getFormatter().formatLongDecimalValue(CompressedDecimal.abs(orderInfoSource.getOrder().getFilledQuantity()));
            asTextView(view).setText(size);
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * The total comes from OrderCalculations.calculateTotal on the order. Its sign is then
     * dropped, as for FILLED_SIZE.
     */
    TOTAL_SIZE(17, new TextBinder(R.string.column_total_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            String size = orderInfoSource.getFormatter().formatLongDecimalValue(CompressedDecimal.abs(OrderCalculations.calculateTotal(orderInfoSource.getOrder())));
            asTextView(view).setText(size);
            asTextView(view).setTextColor(orderInfoSource.getTextColor());
        }
    }),
    /**
     * The text comes from the type formatter's getStatusText, which receives both the context and
     * the whole order.
     */
    TYPE(18, new TextBinder(R.string.column_type) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getTypeFormatter().getStatusText(orderInfoSource.getContext(), orderInfoSource.getOrder()));
        }
    }),
    /**
     * Describes the order's expiration through the duration formatter, which produces the same
     * text as EXPIRATION.
     */
    TIF(19, new TextBinder(R.string.column_tif) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getDurationFormatter().describe(orderInfoSource.getContext(), orderInfoSource.getOrder().getExpiration()));
        }
    }),
    /**
     * The order id is passed straight to setText with no formatting.
     */
    ORDER_ID(20, new TextBinder(R.string.column_order_id) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getOrder().getOrderId());
        }
    }),
    /**
     * The status text is produced from the order's status by the status formatter's
     * formatOrderText.
     */
    STATUS(21, new TextBinder(R.string.column_status) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getStatusFormatter().formatOrderText(orderInfoSource.getContext(), orderInfoSource.getOrder().getStatus()));
        }
    }),
    /**
     * getOrder must return an Order here, otherwise the cast throws ClassCastException. The
     * computed amount is made absolute before formatting.
     */
    COST(22, new TextBinder(R.string.column_cost) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(CompressedDecimal.abs(OrderCalculations.calculateAmount((Order) orderInfoSource.getOrder()))));
        }
    }),
    /**
     * When no linked order exists, the localized value_none string is shown in place of an id.
     */
    CHAIN(23, new TextBinder(R.string.column_chain) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // String.valueOf turns the linked id into plain text with no formatter.
            String linkedOrder = orderInfoSource.getOrder().hasLinkedOrder()
                    ? String.valueOf(orderInfoSource.getOrder().getLinkedOrderId())
                    : orderInfoSource.getContext().getResources().getString(R.string.value_none);
            asTextView(view).setText(linkedOrder);
        }
    }),
    /**
     * Same expiration description as TIF, shown under its own string resource.
     */
    EXPIRATION(24, new TextBinder(R.string.column_expiration) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getDurationFormatter().describe(orderInfoSource.getContext(), orderInfoSource.getOrder().getExpiration()));
        }
    }),
    /**
     * The order's condition must be a ConditionOrder, otherwise the cast throws
     * ClassCastException.
     */
    CONDITION(25, new TextBinder(R.string.column_condition) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            ConditionOrder condition = (ConditionOrder) orderInfoSource.getOrder().getCondition();
            String rule;
            // Only the ConditionOrder.NONE value gets the value_none text. Any other condition is
            // expanded into the condition_format string.
            if (ConditionOrder.NONE.equals(condition)) {
                rule = orderInfoSource.getContext().getResources().getString(R.string.value_none);
            } else {
                // Builds the four arguments in the order that condition_format receives them:
                // symbol, price, deal-side label, side label. Changing this order changes which
                // value lands in which placeholder.
                String symbol = SymbolExtensionsKt.getFormattedSymbol(orderInfoSource.getFormatter(), condition.getSymbol());
                String price = orderInfoSource.getFormatter().formatLongDecimalValue(condition.getPrice());
                // Both sides go through the same directionLabel helper, so deal side and side are
                // labelled with identical wording rules.
                String dealSide = OrderLabelsKt.directionLabel(orderInfoSource.getContext(), condition.getDealSide());
                String side = OrderLabelsKt.directionLabel(orderInfoSource.getContext(), condition.getSide());
                rule = orderInfoSource.getContext().getResources().getString(R.string.condition_format, symbol, price, dealSide, side);
            }
            asTextView(view).setText(rule);
        }
    }),
    /**
     * Reads the price of the attached take-profit order, so getTakeProfitOrder must return an
     * object.
     */
    TAKE_PROFIT(26, new TextBinder(R.string.column_take_profit) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getOrder().getTakeProfitOrder().getPrice()));
        }
    }),
    /**
     * The short-sell flag or value of the order is turned into text by the dedicated short-sell
     * formatter.
     */
    SHORT_SELL(27, new TextBinder(R.string.column_short_sell) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getShortSellFormatter().describe(orderInfoSource.getContext(), orderInfoSource.getOrder().getShortSell()));
        }
    }),
    /**
     * Shows the position's code string unformatted.
     */
    POSITION_CODE(28, new TextBinder(R.string.column_position_code) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getPosition().getCode());
        }
    }),
    /**
     * This column and the Greeks columns that follow, up to INTEREST, all read from the quote's
     * Greeks object and format with formatLongDecimalValue. They differ only in which getter they
     * call.
     */
    THEO_PRICE(29, new TextBinder(R.string.column_theo_price) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getTheoPrice()));
        }
    }),
    /**
     * Delta from the quote's Greeks, formatted as a long decimal.
     */
    DELTA(30, new TextBinder(R.string.column_delta) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getDelta()));
        }
    }),
    /**
     * Gamma from the quote's Greeks, formatted as a long decimal.
     */
    GAMMA(31, new TextBinder(R.string.column_gamma) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getGamma()));
        }
    }),
    /**
     * Theta from the quote's Greeks, formatted as a long decimal.
     */
    THETA(32, new TextBinder(R.string.column_theta) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getTheta()));
        }
    }),
    /**
     * Rho from the quote's Greeks, formatted as a long decimal.
     */
    RHO(33, new TextBinder(R.string.column_rho) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getRho()));
        }
    }),
    /**
     * Vega from the quote's Greeks, formatted as a long decimal.
     */
    VEGA(34, new TextBinder(R.string.column_vega) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getVega()));
        }
    }),
    /**
     * Volatility from the quote's Greeks, formatted as a long decimal.
     */
    VOLATILITY(35, new TextBinder(R.string.column_volatility) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getVolatility()));
        }
    }),
    /**
     * Interest from the quote's Greeks, formatted as a long decimal.
     */
    INTEREST(36, new TextBinder(R.string.column_interest) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getGreeks().getInterest()));
        }
    }),
    PERCENT_CHANGE(37, new TextBinder(R.string.column_percent_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // The sign of the change picks the colour through AppUtils.getSideResource. For
            // example, a negative change gives -1, a positive one gives 1 and zero gives 0.
            int sign = CompressedDecimal.signum(orderInfoSource.getQuote().getPercentChange());
            // The same change value is formatted with formatPercent, so the text and the colour
            // always come from one reading.
            String percentChange = orderInfoSource.getFormatter().formatPercent(orderInfoSource.getQuote().getPercentChange());
            int color = AppUtils.getSideResource(orderInfoSource.getContext(), sign);
            asTextView(view).setText(percentChange);
            asTextView(view).setTextColor(color);
        }
    }),
    DAY_TURNOVER(38, new TextBinder(R.string.column_day_turnover) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // Turnover is formatted with formatSize, like volumes, rather than as a price.
            asTextView(view).setText(orderInfoSource.getFormatter().formatSize(orderInfoSource.getQuote().getDayTurnover()));
        }
    }),
    OPEN(39, new TextBinder(R.string.column_open) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // Open and close come from the instrument, while HIGH and LOW come from the live
            // quote.
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getInstrument().getOpenPrice()));
        }
    }),
    CLOSE(40, new TextBinder(R.string.column_close) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // Close price read from the instrument, formatted as a long decimal.
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getInstrument().getClosePrice()));
        }
    }),
    HIGH(41, new TextBinder(R.string.column_high) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // Daily high from the quote, formatted as a long decimal.
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getDailyHigh()));
        }
    }),
    LOW(42, new TextBinder(R.string.column_low) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            // Daily low from the quote, formatted as a long decimal.
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getDailyLow()));
        }
    }),
    /**
     * Shows the quote's high limit price.
     */
    CELLING(43, new TextBinder(R.string.column_ceiling) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getHighLimitPrice()));
        }
    }),
    /**
     * Shows the quote's low limit price, the counterpart of CELLING.
     */
    FLOOR(44, new TextBinder(R.string.column_floor) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getLowLimitPrice()));
        }
    }),
    /**
     * Net change is shown with its sign but without the side colour that PERCENT_CHANGE applies.
     */
    NET_CHANGE(45, new TextBinder(R.string.column_net_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getQuote().getNetChange()));
        }
    }),
    /**
     * Same text as SYMBOL and the same column_symbol resource, but no text colour is set.
     */
    WATCH_LIST_SYMBOL(46, new TextBinder(R.string.column_symbol) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().getDisplayName(orderInfoSource.getInstrument()));
        }
    }),
    /**
     * Same value as VOLUME and the same column_volume resource, without applying the source's text
     * colour.
     */
    WATCH_LIST_VOLUME(47, new TextBinder(R.string.column_volume) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatSize(orderInfoSource.getValue()));
        }
    }),
    /**
     * The instrument's equity group is turned into text by the formatter's equityGroupLabel.
     */
    EQUITY_GROUP(48, new TextBinder(R.string.column_equity_group) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().equityGroupLabel(orderInfoSource.getInstrument().getEquityGroup()));
        }
    }),
    /**
     * The time-and-sale columns read from getTimeAndSale and reuse the bid, ask, price and size
     * string resources of the order columns.
     */
    TAS_BID(49, new TextBinder(R.string.column_bid) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getTimeAndSale().getBidPrice()));
        }
    }),
    /**
     * Ask price of the time-and-sale entry, formatted as a long decimal.
     */
    TAS_ASK(50, new TextBinder(R.string.column_ask) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getTimeAndSale().getAskPrice()));
        }
    }),
    /**
     * Trade price of the time-and-sale entry, formatted as a long decimal.
     */
    TAS_PRICE(51, new TextBinder(R.string.column_price) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getTimeAndSale().getPrice()));
        }
    }),
    /**
     * The raw size is cast to double and encoded as a CompressedDecimal, because formatSize works
     * on that encoded form.
     */
    TAS_SIZE(52, new TextBinder(R.string.column_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter()
                    .formatSize(CompressedDecimal.encode((double) orderInfoSource.getTimeAndSale().getSize())));
        }
    }),
    /**
     * TextUtils.isEmpty is true for both a null and a zero-length name. Either case shows the
     * formatter's empty placeholder instead of a blank cell.
     */
    TAS_BUYER(53, new TextBinder(R.string.column_buyer) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(
                    TextUtils.isEmpty(orderInfoSource.getTimeAndSale().getBuyer().getName())
                            ? orderInfoSource.getFormatter().getEmptyPlaceholder()
                            : orderInfoSource.getTimeAndSale().getBuyer().getName()
            );
        }
    }),
    /**
     * Same placeholder rule as TAS_BUYER, applied to the seller name.
     */
    TAS_SELLER(54, new TextBinder(R.string.column_seller) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(
                    TextUtils.isEmpty(orderInfoSource.getTimeAndSale().getSeller().getName())
                            ? orderInfoSource.getFormatter().getEmptyPlaceholder()
                            : orderInfoSource.getTimeAndSale().getSeller().getName()
            );
        }
    }),
    /**
     * Shows the counterparty institution's name unformatted.
     */
    COUNTERPARTY_INSTITUTION(55, new TextBinder(R.string.column_counterparty_institution) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getCounterpartyNet().getInstitution().getName());
        }
    }),
    /**
     * The source must be a SummaryInfo, otherwise the cast throws ClassCastException. The cell
     * shows a bar drawn by ProgressDrawable plus a rounded percentage text.
     */
    COUNTERPARTY_NET_PERCENTAGE(56, new TextBinder(R.string.column_counterparty_net_percentage) {
        @Override
        public void bind(final OrderInfoSource orderInfoSource, final View view) {
            final SummaryInfo summaryInfo = (SummaryInfo) orderInfoSource;
            final CounterpartyNet counterpartyNet = orderInfoSource.getCounterpartyNet();
            // A new drawable is created on every bind and replaces the view's background, so no
            // bar state carries over between binds.
            ProgressDrawable progressDrawable = new ProgressDrawable();
            int colorTextPrimary = getPercentColor(summaryInfo);
            progressDrawable.setColor(colorTextPrimary);
            // The bar's value is the lot or volume percentage chosen by getPercentageVolume. Its
            // progress is the summary's raw amount.
            double percentage = CompressedDecimal.toDouble(getPercentageVolume(summaryInfo, counterpartyNet));
            progressDrawable.setValue((float) percentage);
            progressDrawable.setProgress(summaryInfo.getRawAmount());
            view.setBackground(progressDrawable);
            // The text is applied only once the view has been laid out
            if (asTextView(view).getWidth() > 0) {
                applyPercentText(view, summaryInfo, counterpartyNet);
            } else {
                // View.post queues the runnable on the view's message queue. At run time
                // applyPercentText reads the sorter again, so it uses whichever sort type is
                // current then.
                asTextView(view).post(new Runnable() {
                    @Override
                    public void run() {
                        applyPercentText(view, summaryInfo, counterpartyNet);
                    }
                });
            }
        }

        // Supplies the text written when no data is bound. Here it is the order list's description
        // of the summary's working-order aggregation type.
        @Override
        protected void bindDefaultText(OrderInfoSource orderInfoSource, View view) {
            SummaryInfo summaryInfo = (SummaryInfo) orderInfoSource;
            AggregationType workingOrder = summaryInfo.getWorkingOrder();
            asTextView(view).setText(summaryInfo.getOrderList().describe(summaryInfo.getContext(), workingOrder));
        }

        // Multiplies the fraction by 100 and rounds. For example, 0.256 becomes 25.6, rounds to
        // 26, and "26" is passed to percent_format.
        private void applyPercentText(View view, SummaryInfo summaryInfo, CounterpartyNet counterpartyNet) {
            asTextView(view).setGravity(Gravity.CENTER);
            double percentage = CompressedDecimal.toDouble(getPercentageVolume(summaryInfo, counterpartyNet));
            asTextView(view).setText(summaryInfo.getContext().getString(R.string.percent_format,
                    String.valueOf(Math.round(percentage * 100))));
        }

        // Net buyers get the netBuyColor theme attribute. Every other counterparty gets
        // progressColor.
        private int getPercentColor(SummaryInfo summaryInfo) {
            int color = summaryInfo.getCounterpartyNet().isNetBuyer()
                    ? ThemeResources.getColorAttr(summaryInfo.getContext(), R.attr.netBuyColor)
                    : ThemeResources.getColorAttr(summaryInfo.getContext(), R.attr.progressColor);
            return color;
        }

        private long getPercentageVolume(SummaryInfo summaryInfo, CounterpartyNet counterpartyNet) {
            return BrokerageSortType.LOT.equals(summaryInfo.getSorter())
                    ? counterpartyNet.getLotPercentage()
                    : counterpartyNet.getVolumePercentage();
        }
    }),
    /**
     * The source must be a SummaryInfo. The sort type decides whether lots or volume are shown.
     */
    COUNTERPARTY_NET_SIZE(57, new TextBinder(R.string.column_counterparty_net_size) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            SummaryInfo summaryInfo = (SummaryInfo) orderInfoSource;
            BrokerageSortType sortType = summaryInfo.getSorter();
            BrokerageSortType current = BrokerageSortType.LOT;
            // With the LOT sort, the lot count is cast to double, encoded and made absolute before
            // formatSize. Otherwise the volume, already encoded, is made absolute, so a net seller
            // of -300 shows as 300.
            asTextView(view).setText(sortType == current
                    ? orderInfoSource.getFormatter().formatSize(CompressedDecimal.abs(CompressedDecimal.encode((double) orderInfoSource.getCounterpartyNet().getLotCount())))
                    : orderInfoSource.getFormatter().formatSize(CompressedDecimal.abs(orderInfoSource.getCounterpartyNet().getVolume()))
            );
        }

        // The default text switches between the net-lots and net-size strings to match whichever
        // value bind would show for the same sort.
        @Override
        protected void bindDefaultText(OrderInfoSource orderInfoSource, View view) {
            SummaryInfo summaryInfo = (SummaryInfo) orderInfoSource;
            asTextView(view).setText(orderInfoSource.getContext()
                    .getString(summaryInfo.getSorter() == BrokerageSortType.LOT
                            ? R.string.column_counterparty_net_lots
                            : R.string.column_counterparty_net_size));
        }
    }),
    /**
     * Cost is formatted without abs, so its sign is kept.
     */
    COUNTERPARTY_COST(58, new TextBinder(R.string.column_counterparty_cost) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCounterpartyNet().getCost()));
        }
    }),
    /**
     * Shows the custody record's broker string unformatted.
     */
    CUSTODY_INSTITUTION(59, new TextBinder(R.string.column_custody_institution) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getCustody().getBroker());
        }
    }),
    /**
     * Same bar-plus-text pattern as COUNTERPARTY_NET_PERCENTAGE, but the source must be a
     * CustodyInstrumentScreen. The percentage comes straight from the custody record, with no
     * sorter involved.
     */
    CUSTODY_PERCENTAGE(60, new TextBinder(R.string.column_custody_percentage) {
        @Override
        public void bind(final OrderInfoSource orderInfoSource, final View view) {
            final CustodyInstrumentScreen screen = (CustodyInstrumentScreen) orderInfoSource;
            final Custody custody = orderInfoSource.getCustody();
            ProgressDrawable progressDrawable = new ProgressDrawable();
            int colorTextPrimary = getPercentColor(screen);
            progressDrawable.setColor(colorTextPrimary);
            double percentage = CompressedDecimal.toDouble(custody.getPercentage());
            progressDrawable.setValue((float) percentage);
            // The bar's progress comes from the screen's getProgress, while its value is the
            // custody percentage.
            progressDrawable.setProgress(screen.getProgress());
            view.setBackground(progressDrawable);
            // The text is applied only once the view has been laid out
            if (asTextView(view).getWidth() > 0) {
                applyPercentText(view, screen, custody);
            } else {
                asTextView(view).post(new Runnable() {
                    @Override
                    public void run() {
                        applyPercentText(view, screen, custody);
                    }
                });
            }
        }

        // Uses the same rounding as the counterparty column. For example, a percentage of 0.5
        // shows as 50 through percent_format.
        private void applyPercentText(View view, CustodyInstrumentScreen screen, Custody custody) {
            asTextView(view).setGravity(Gravity.CENTER);
            double percentage = CompressedDecimal.toDouble(custody.getPercentage());
            asTextView(view).setText(screen.getContext().getString(R.string.percent_format,
                    String.valueOf(Math.round(percentage * 100))));
        }

        // Custody bars always use the progressColor theme attribute, since there is no buyer or
        // seller distinction here.
        private int getPercentColor(CustodyInstrumentScreen screen) {
            return ThemeResources.getColorAttr(screen.getContext(), R.attr.progressColor);
        }
    }),
    /**
     * The custody columns from here on each format one numeric field of the custody record as a
     * long decimal, with no colour.
     */
    CUSTODY_END_VOLUME(61, new TextBinder(R.string.column_custody_end_volume) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getEndVolume()));
        }
    }),
    /**
     * Start volume of the custody record, formatted as a long decimal.
     */
    CUSTODY_START_VOLUME(62, new TextBinder(R.string.column_custody_start_volume) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getStartVolume()));
        }
    }),
    /**
     * Period change of the custody record, formatted as a long decimal.
     */
    CUSTODY_PERIOD_CHANGE(63, new TextBinder(R.string.column_custody_period_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getPeriodChange()));
        }
    }),
    /**
     * Week change of the custody record, formatted as a long decimal.
     */
    CUSTODY_WEEK_CHANGE(64, new TextBinder(R.string.column_custody_week_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getWeekChange()));
        }
    }),
    /**
     * Month change of the custody record, formatted as a long decimal.
     */
    CUSTODY_MONTH_CHANGE(65, new TextBinder(R.string.column_custody_month_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getMonthChange()));
        }
    }),
    /**
     * Three-month change of the custody record, formatted as a long decimal.
     */
    CUSTODY_MONTH3_CHANGE(66, new TextBinder(R.string.column_custody_month3_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getMonth3Change()));
        }
    }),
    /**
     * Six-month change of the custody record, formatted as a long decimal.
     */
    CUSTODY_MONTH6_CHANGE(67, new TextBinder(R.string.column_custody_month6_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getMonth6Change()));
        }
    }),
    /**
     * Year change of the custody record, formatted as a long decimal.
     */
    CUSTODY_YEAR_CHANGE(68, new TextBinder(R.string.column_custody_year_change) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().formatLongDecimalValue(orderInfoSource.getCustody().getYearChange()));
        }
    }),
    /**
     * The custody record carries only a symbol, so an instrument is built from it with
     * createInstrument, which lets getDisplayName format it the same way as SYMBOL.
     */
    CUSTODY_SYMBOL(69, new TextBinder(R.string.column_custody_symbol) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter().getDisplayName(SymbolExtensionsKt.createInstrument(orderInfoSource.getCustody().getSymbol())));
        }
    }),
    /**
     * The order's position type is formatted to text by formatPositionText. That text is wrapped
     * into an instrument by createInstrument and then shown through getDisplayName.
     */
    SESSION(70, new TextBinder(R.string.column_session) {
        @Override
        public void bind(OrderInfoSource orderInfoSource, View view) {
            asTextView(view).setText(orderInfoSource.getFormatter()
                    .getDisplayName(SymbolExtensionsKt.createInstrument(orderInfoSource.getStatusFormatter()
                            .formatPositionText(orderInfoSource.getContext(), OrderCalculations.getPositionType(orderInfoSource.getOrder())))));
        }
    });


    /**
     * The column's stable integer identifier, compared by fromIndex.
     */
    private final int index;
    /**
     * A single binder instance per constant, reused by every bind call for that column.
     */
    private final TextBinder renderer;

    OrderColumn(int index, TextBinder renderer) {
        this.index = index;
        this.renderer = renderer;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose index matches. For
     * example, fromIndex(37) returns PERCENT_CHANGE, while an index outside 0 to 70, such as 71 or
     * -1, throws IllegalArgumentException with the message "index".
     */
    public static OrderColumn fromIndex(int index) {
        for (OrderColumn column : OrderColumn.values()) {
            if (column.getIndex() == index) {
                return column;
            }
        }
        throw new IllegalArgumentException("index");
    }

    public int getIndex() {
        return index;
    }

    /**
     * Callers obtain the column's binder here and call bind or the binder's other methods on it.
     */
    public TextBinder getRenderer() {
        return renderer;
    }

}
