/*
 * Immutable row for one alert condition, built by SpannableAlertVisitor. It carries the styled
 * header and detail text, the condition's value as a double, the quote and chart found for the
 * condition's symbol, the localized AND/OR word joining the alert's conditions, and whether the
 * condition is the alert's last. The alert itself is present only for active alerts.
 */
package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.alert.Alert;

public class OrderAlertItem implements AlertItem {

    private final Alert order;
    private final CharSequence header;
    private final CharSequence detail;
    /**
     * Zero when the condition had no ValueCondition visit.
     */
    private final double price;
    private final Quote quote;
    private final Chart position;
    /**
     * Holds the conditions-logic word passed in as operator, not a currency code.
     */
    private final String currency;
    /**
     * True only for the alert's final condition, which lets a list omit the AND/OR joiner after
     * it.
     */
    private final boolean last;

    public OrderAlertItem(Alert order, CharSequence header, CharSequence detail, double price,
        Quote quote, Chart position, String operator, boolean last) {
        this.order = order;
        this.header = header;
        this.detail = detail;
        this.price = price;
        this.quote = quote;
        this.position = position;
        this.currency = operator;
        this.last = last;
    }

    @Override
    public Alert getOrder() {
        return order;
    }

    public CharSequence getHeader() {
        return header;
    }

    public CharSequence getDetail() {
        return detail;
    }

    public double getPrice() {
        return price;
    }

    public Quote getQuote() {
        return quote;
    }

    public Chart getPosition() {
        return position;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isLast() {
        return last;
    }
}
