package com.fenvetro.dxmarket.client.ui.alert.chart;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.quote.minichart.MiniChartStyle;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.resources.AppResources;

/**
 * Alert mini chart styles
 */
public class AlertMiniChartStyle extends MiniChartStyle {
    private final int lineColor;
    private int labelColor;

    public AlertMiniChartStyle(Context context) {
        // Colors are resolved from the theme once here, so a theme change needs a new style
        // instance.
        super(context);

        lineColor = ThemeResources.getColorAttr(context, AppResources.AttrIds.alert_chart_line_color);
        labelColor = ThemeResources.getColorAttr(context, AppResources.AttrIds.alert_chart_label_color);
    }

    @Override
    public int getStrokeWidth() {
        return 4;
    }

    @Override
    public int getPrimaryLineColor() {
        return lineColor;
    }

    @Override
    public int getSecondaryLineColor() {
        // Both line slots use the same color, so primary and secondary lines are drawn
        // identically.
        return lineColor;
    }

    @Override
    public int getLabelColor() {
        return labelColor;
    }
}
