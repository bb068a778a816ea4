/*
 * Renders one alert condition into styled header and detail text for an OrderAlertItem. build
 * creates a fresh visitor per condition and lets the condition accept it. The visit methods then
 * append to the two builders and record the quote, chart and numeric value they found. Lookups use
 * the maps built by AlertItemFactory and fall back to Quote.DEFAULT and Chart.INSTANCE when a
 * symbol or symbol/candle pair is missing. Prices are enlarged with relative-size spans and the
 * condition value gets a themed foreground colour.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.fenvetro.dxmarket.client.quote.EmptyBookListener;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.model.alert.condition.Condition;
import com.fenvetro.dxmarket.model.alert.condition.ConditionType;
import com.fenvetro.dxmarket.model.alert.condition.ConditionsLogic;
import com.fenvetro.dxmarket.model.alert.condition.InstrumentCondition;
import com.fenvetro.dxmarket.model.alert.condition.Period;
import com.fenvetro.dxmarket.model.alert.condition.ValueCondition;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.Map;

public class SpannableAlertVisitor extends EmptyBookListener {

    private final SpannableStringBuilder headerText = new SpannableStringBuilder();
    private final SpannableStringBuilder detailText = new SpannableStringBuilder();

    private final Context context;
    private final ValueFormatter formatter;
    private final Map<String, Quote> quotesBySymbol;
    private final Map<ChartKey, Chart> positionsByKey;

    /**
     * quote, position and price keep null, null and 0 when no matching visit sets them, and the
     * row is built with those values.
     */
    private Quote quote;
    private Chart position;
    private double price;

    private SpannableAlertVisitor(Context context, ValueFormatter formatter, Map<String, Quote> quotesBySymbol, Map<ChartKey, Chart> positionsByKey) {
        this.context = context;
        this.formatter = formatter;
        this.quotesBySymbol = quotesBySymbol;
        this.positionsByKey = positionsByKey;
    }

    /**
     * The span covers the whole text; INCLUSIVE_EXCLUSIVE extends it to text inserted at the start
     * but not at the end, and 1.3f draws it 30% larger than its surroundings.
     */
    private Spannable relativeSize(String text, float proportion) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(proportion), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private Spannable colored(String text, int color) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static OrderAlertItem build(Alert alert, Condition condition,
        Context context, ValueFormatter formatter, Map<String, Quote> quotesBySymbol,
        Map<ChartKey, Chart> positionsByKey) {

        SpannableAlertVisitor visitor = new SpannableAlertVisitor(context, formatter, quotesBySymbol, positionsByKey);
        condition.accept(visitor);

        // The last condition is matched by reference, so for conditions [a, b] only b gets true,
        // and an equal but distinct object would not.
        boolean last = alert.getConditions().get(alert.getConditions().size() - 1) == condition;

        return new OrderAlertItem(
            alert.getAlertStatus() == AlertStatus.ACTIVE ? alert : null,
            visitor.headerText,
            visitor.detailText,
            visitor.price,
            visitor.quote,
            visitor.position,
            describeOperator(alert, context),
            last);
    }

    /**
     * Returns the default both for an absent key and for a key mapped to null.
     */
    private <K, V> V getOr(Map<K, V> map, K key, V _default) {
        V value = map.get(key);

        if (value == null) {
            return _default;
        }

        return value;
    }

    /**
     * Maps OR and AND to their localized words; any other value, including null, throws and aborts
     * the whole build.
     */
    private static String describeOperator(Alert alert, Context context) {
        int operatorStringId;

        ConditionsLogic operator = alert.getConditionsLogic();
        if (operator == ConditionsLogic.OR) {
            operatorStringId = R.string.conditions_logic_or;
        } else if (operator == ConditionsLogic.AND) {
            operatorStringId = R.string.conditions_logic_and;
        } else {
            throw new IllegalArgumentException("operator");
        }

        return context.getString(operatorStringId);
    }

    /**
     * Used for BID price conditions: the chart is looked up with the BID candle and the detail
     * shows the current bid at 1.3 size.
     */
    private void appendAboveAlert(InstrumentCondition condition) {
        quote = getOr(quotesBySymbol, condition.getSymbol(), Quote.DEFAULT);
        position = getOr(positionsByKey, new ChartKey(condition.getSymbol(), CandlePrice.BID), Chart.INSTANCE);

        headerText.append(context.getString(R.string.alert_bid_title));
        detailText.append(context.getString(R.string.alert_bid_price))
                .append(' ')
                .append(relativeSize(DecimalNumber.format(quote.getBid()), 1.3f));
    }

    /**
     * Used for ASK price conditions, mirroring the bid case with the ASK candle and ask price.
     */
    private void appendBelowAlert(InstrumentCondition condition) {
        quote = getOr(quotesBySymbol, condition.getSymbol(), Quote.DEFAULT);
        position = getOr(positionsByKey, new ChartKey(condition.getSymbol(), CandlePrice.ASK), Chart.INSTANCE);

        headerText.append(context.getString(R.string.alert_ask_title));
        detailText.append(context.getString(R.string.alert_ask_price))
                .append(' ')
                .append(relativeSize(DecimalNumber.format(quote.getAsk()), 1.3f));
    }

    /**
     * Used for CHANGE conditions, which are shown against the last traded price and its
     * LAST-candle chart.
     */
    private void appendChangeAlert(InstrumentCondition condition) {
        quote = getOr(quotesBySymbol, condition.getSymbol(), Quote.DEFAULT);
        position = getOr(positionsByKey, new ChartKey(condition.getSymbol(), CandlePrice.LAST), Chart.INSTANCE);

        headerText.append(context.getString(R.string.alert_last_title));
        detailText.append(context.getString(R.string.alert_last_price))
                .append(' ')
                .append(relativeSize(DecimalNumber.format(quote.getLast()), 1.3f));
    }

    /**
     * The period word is wrapped in spaces; an unlisted period still appends both spaces and
     * nothing between them.
     */
    @Override
    public void visit(Period period) {
        headerText.append(' ');
        if (period == Period.DAY) {
            headerText.append(context.getString(R.string.period_day));
        } else if (period == Period.MINUTE) {
            headerText.append(context.getString(R.string.period_minute));
        } else if (period == Period.MONTH) {
            headerText.append(context.getString(R.string.period_month));
        } else if (period == Period.HOUR) {
            headerText.append(context.getString(R.string.period_hour));
        } else if (period == Period.YEAR) {
            headerText.append(context.getString(R.string.period_year));
        } else if (period == Period.WEEK) {
            headerText.append(context.getString(R.string.period_week));
        }
        headerText.append(' ');
    }

    @Override
    public void visit(InstrumentCondition condition) {
        ConditionType alertSubType = condition.getType();

        // A PRICE condition with any other price type, or any other condition type, appends
        // nothing and leaves quote and position unset.
        if (alertSubType == ConditionType.PRICE) {
            PriceType priceType = condition.getPriceType();

            if (priceType == PriceType.BID) {
                appendAboveAlert(condition);
            } else if (priceType == PriceType.ASK) {
                appendBelowAlert(condition);
            }

        } else if (alertSubType == ConditionType.CHANGE) {
            appendChangeAlert(condition);
        }
    }

    @Override
    public void visit(ValueCondition valueCondition) {
        // The value is shown through the formatter in the theme's alert_value_color, while its
        // double form feeds OrderAlertItem.getPrice.
        headerText.append(colored(formatter.formatAmount(valueCondition.getValue()), ThemeResources.getColorAttr(context, R.attr.alert_value_color)));
        price = CompressedDecimal.toDouble(valueCondition.getValue());
    }
}
