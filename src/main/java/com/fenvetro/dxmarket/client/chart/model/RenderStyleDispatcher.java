/*
 * Chooses a ChartPainter routine from the settings' candle type and forwards the bounds, canvas,
 * colors and layout values to it unchanged. Codes 0 to 3 select the bar, line, area and scatter
 * routines. The scatter routine gets the single scatter color, the other three get the primary and
 * secondary colors.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartCanvas;
import com.fenvetro.dxmarket.client.chart.ChartPainter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.Renderer;
import com.fenvetro.dxmarket.client.chart.indicator.ChartSettings;

/**
 * Helper class to decide how to paint bars according to current chart settings.
 */
public class RenderStyleDispatcher implements Renderer {
    /**
     * {@inheritDoc}
     */
    public void render(final ChartSettings settings,
                       final ChartCanvas canvas,
                       final PriceBounds calc,
                       final ChartStyle cfg,
                       final int yBase,
                       final int xOffset,
                       final int cnt,
                       final int xBase) {
        final int ct = settings.getCandleType();
        // There is no default branch: an unknown candle type returns without painting and without
        // error.
        switch (ct) {
        case 3:
            ChartPainter.drawScatterSeries(calc,
                                           canvas,
                                           cfg.getScatterColor(),
                                           yBase,
                                           xOffset,
                                           cnt,
                                           xBase);
            break;
        // The trailing 1 is a fixed constant, not taken from the settings or the style.
        case 2:
            ChartPainter.drawAreaSeries(calc,
                                        canvas,
                                        cfg.getPrimaryColor(),
                                        cfg.getSecondaryColor(),
                                        yBase,
                                        xOffset,
                                        cnt, 1);
            break;
        case 1:
            ChartPainter.drawLineSeries(calc,
                                        canvas,
                                        cfg.getPrimaryColor(),
                                        cfg.getSecondaryColor(),
                                        yBase,
                                        xOffset,
                                        cnt);
            break;
        // The bar routine takes the same arguments in the same order as the line routine.
        case 0:
            ChartPainter.drawBarSeries(calc,
                                       canvas,
                                       cfg.getPrimaryColor(),
                                       cfg.getSecondaryColor(),
                                       yBase,
                                       xOffset,
                                       cnt);
            break;
        }
    }
}
