/*
 * Holds a chart and a quote set through its setters and answers the ChartData queries from them.
 * Chart contents come from the stored chart, while price, direction and precision come from the
 * quote, so the quote must be set before those three are called. The period is always the fixed
 * default metrics.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.CompressedDecimal;

/**
 * The data that can be injected into chart.
 */
public class ChartDataSource implements ChartData {
    private Chart instrument;
    private Quote marketData;

    /**
     * {@inheritDoc}
     */
    public Chart getInstrument() {
        return instrument;
    }

    /**
     * The accessor for marketdata.
     */
    public void setMarketData(final Quote marketData) {
        this.marketData = marketData;
    }

    /**
     * The accessor for instrument.
     */
    public void setInstrument(final Chart instrument) {
        this.instrument = instrument;
    }

    /**
     * {@inheritDoc}
     */
    public Metrics getPeriod() {
        return Metrics.DEFAULT;
    }

    /**
     * {@inheritDoc}
     */
    public double getScale() {
        // Converts the quote's compressed last price to a double.
        return CompressedDecimal.toDouble(marketData.getLast());
    }

    /**
     * {@inheritDoc}
     */
    public int getBarCount() {
        return marketData.getLastDirection();
    }

    /**
     * {@inheritDoc}
     */
    public int getDigits() {
        return marketData.getInstrument().getPrecision();
    }
}
