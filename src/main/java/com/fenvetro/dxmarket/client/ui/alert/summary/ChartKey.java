package com.fenvetro.dxmarket.client.ui.alert.summary;

import com.fenvetro.dxmarket.model.quotes.CandlePrice;

import java.util.Objects;

/**
 * Key of the alerts response's charts: the instrument's symbol and the price the chart is drawn on.
 */
final class ChartKey {
    private final String symbol;
    private final CandlePrice price;

    ChartKey(String symbol, CandlePrice price) {
        this.symbol = symbol;
        this.price = price;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChartKey)) {
            return false;
        }
        ChartKey other = (ChartKey) o;
        return Objects.equals(symbol, other.symbol) && price == other.price;
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, price);
    }
}
