/*
 * Mini chart style whose primary color is the green resolved from the theme attribute
 * mini_chart_metrics_green at construction.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.quote.minichart.MiniChartStyle;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;

public class GreenMiniChartView extends MiniChartStyle{
    private int greenColor;

    public GreenMiniChartView(Context ctx) {
        super(ctx);
        greenColor = ThemeResources.getColorAttr(ctx, R.attr.mini_chart_metrics_green);
    }

    @Override
    public int getPrimaryColor() {
        return greenColor;
    }
}
