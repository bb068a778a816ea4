/*
 * Turns an alerts response into a flat list of summary rows for one alert status. buildItems first
 * indexes the response's quotes by symbol and its charts by symbol plus candle price, then walks
 * every alert and keeps only those whose status matches. Each kept alert yields one text row
 * followed by one order row per condition, in condition order. The two lookup maps are built once
 * per call and shared by all order rows, while the context and formatter live as long as the
 * factory and are handed to both visitors.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import android.content.Context;

import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.alert.AlertsResponse;
import com.fenvetro.dxmarket.model.alert.condition.Condition;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertItemFactory {

    private final Context context;
    private final ValueFormatter formatter;

    public AlertItemFactory(Context context, ValueFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
    }

    private OrderAlertItem buildOrderItem(Alert alert, Condition priceCondition,
                                          Map<String, Quote> quotesBySymbol, Map<ChartKey, Chart> positionsByKey) {

        return SpannableAlertVisitor.build(alert, priceCondition, context, formatter, quotesBySymbol, positionsByKey);
    }

    private TextAlertItem buildTextItem(Alert alert) {
        return AlertTextVisitor.create(alert, context, formatter);
    }

    /**
     * Placeholder quotes equal to Quote.DEFAULT are left out, so a missing symbol later falls back
     * to that same placeholder through SpannableAlertVisitor.getOr; a repeated symbol keeps the
     * last quote seen.
     */
    private Map<String, Quote> indexQuotes(ElementList quotes) {
        Map<String, Quote> quotesBySymbol = new HashMap<>();
        for (Quote quote : (Iterable<Quote>) quotes) {
            if (!Quote.DEFAULT.equals(quote)) {
                quotesBySymbol.put(quote.getInstrument().getSymbol(), quote);
            }
        }

        return quotesBySymbol;
    }

    /**
     * Keying by symbol and candle price lets one symbol hold separate BID, ASK and LAST charts,
     * for example ("X", BID) and ("X", ASK) as two entries.
     */
    private Map<ChartKey, Chart> indexPositions(ElementList positions) {
        Map<ChartKey, Chart> positionsByKey = new HashMap<>();
        for (Chart position : (Iterable<Chart>) positions) {
            if (!Chart.INSTANCE.equals(position)) {
                positionsByKey.put(new ChartKey(position.getInstrument().getSymbol(), position.getCandlePrice()), position);
            }
        }

        return positionsByKey;
    }

    public List<AlertItem> buildItems(AlertsResponse alertStatist, AlertStatus alertStatus) {

        Map<String, Quote> quotesBySymbol = indexQuotes(alertStatist.getQuotes());
        Map<ChartKey, Chart> positionsByKey = indexPositions(alertStatist.getCharts());

        List<AlertItem> items = new ArrayList<>();
        for (Alert order : (Iterable<Alert>) alertStatist.getAllAlerts()) {
            // Status is compared by reference, which is sound for enum constants.
            if (alertStatus != order.getAlertStatus()) {
                continue;
            }

            // The text row is added before the condition rows, so each alert's header always
            // directly precedes its condition rows in the list.
            items.add(buildTextItem(order));
            for (Condition condition : (Iterable<Condition>) order.getConditions()) {
                items.add(buildOrderItem(order, condition, quotesBySymbol, positionsByKey));
            }
        }

        return items;
    }
}
