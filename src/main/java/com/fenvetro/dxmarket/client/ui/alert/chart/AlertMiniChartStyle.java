/*
 * Supplies the colors and marker size used when a mini chart is drawn on an alert screen,
 * overriding the base mini-chart style. Both colors come from theme attributes, read once in the
 * constructor.
 */
package com.fenvetro.dxmarket.client.ui.alert.chart;

import com.fenvetro.dxmarket.resources.R;
import android.content.Context;

import com.fenvetro.dxmarket.client.ui.quote.minichart.MiniChartStyle;
import com.fenvetro.dxmarket.client.util.ThemeResources;

/**
 * Alert mini chart styles
 */
public class AlertMiniChartStyle extends MiniChartStyle {
    /**
     * Used for both the primary and the secondary series color, so the alert chart draws every
     * line in one color.
     */
    private final int lineColor;
    private int labelColor;

    /**
     * Theme colors are resolved here only, so the context's theme at construction decides the
     * colors; a theme change needs a new instance.
     */
    public AlertMiniChartStyle(Context context) {
        super(context);

        lineColor = ThemeResources.getColorAttr(context, R.attr.alert_chart_line_color);
        labelColor = ThemeResources.getColorAttr(context, R.attr.alert_chart_label_color);
    }

    @Override
    public int getMarkerSize() {
        // Fixed value that ignores the theme and density.
        return 4;
    }

    @Override
    public int getPrimaryColor() {
        return lineColor;
    }

    @Override
    public int getSecondaryColor() {
        return lineColor;
    }

    @Override
    public int getLabelTextColor() {
        return labelColor;
    }
}
