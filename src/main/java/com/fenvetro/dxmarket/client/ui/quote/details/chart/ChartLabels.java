/*
 * Supplies day and month names from two comma-separated strings. Each name is looked up by its
 * zero-based position.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart;

import com.fenvetro.dxmarket.client.chart.TimeLabels;

public class ChartLabels implements TimeLabels {
    private String[] names;
    private String[] values;
    public ChartLabels(String names, String values) {
        // With "Sun,Mon", dayName(1) returns "Mon". An index past the end throws
        // ArrayIndexOutOfBoundsException.
        this.names = names.split(",");
        this.values = values.split(",");
    }

    @Override
    public String dayName(int day) {
        return names[day];
    }
    @Override
    public String monthName(int month) {
        return values[month];
    }
}
