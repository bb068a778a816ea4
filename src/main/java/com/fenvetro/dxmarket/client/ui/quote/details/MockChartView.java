/*
 * Custom view that draws a study's chart onto its canvas from a PlotModel. setStudyDescription
 * loads the study into the model and computes price bounds across all of its points, and setValues
 * updates a plot's values and requests a redraw. onDraw paints a scatter grid, a line series, then
 * every model series in turn, using two fixed colors from resources and the chart style config.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenvetro.dxmarket.studies.StudyPlot;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.chart.ChartPainter;
import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.model.PlotModel;
import com.fenvetro.dxmarket.client.chart.PriceBounds;

public class MockChartView extends View {

    private final PlotModel chartModel;
    private final ChartStyleConfig chartStyle;
    private final PriceBounds chartRenderer;
    private final CanvasRenderer chartCanvas;
    private final int accentColor;
    private final int gridColor;

    public MockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chartStyle = new ChartStyleConfig(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen density lets the renderer scale its drawing sizes to the display.
        chartCanvas = new CanvasRenderer(metrics.density);
        chartModel = new PlotModel();
        chartRenderer = new PriceBounds(chartModel);
        accentColor = getContext().getResources().getColor(R.color.mock_chart_line);
        gridColor = getContext().getResources().getColor(R.color.mock_chart_grid);
    }

    public void setValues(StudyPlot item, int count) {
        chartModel.updateTrade(item, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the model holds trades.
        if (chartModel.getTrades() == null) return;
        int height = getHeight();
        // Column width per point, rounded up so the columns cover the whole view: a 300-pixel
        // width with 50 points gives 6; with 0 points the double division gives infinity and the
        // cast yields Integer.MAX_VALUE.
        int dw = (int) Math.ceil(getWidth() / (double) chartModel.getCount());
        try {
            chartCanvas.attach(canvas, getWidth(), getHeight());
            ChartPainter.drawScatterSeries(chartRenderer, chartCanvas, gridColor, dw, 0, height, 4);
            ChartPainter.drawLineSeries(chartRenderer, chartCanvas, accentColor, accentColor, dw, 0, height);
            for (int i = 0; i < chartModel.getSeriesCount(); i++) {
                ChartSeries series = chartModel.getSeries(i);
                ChartPainter.drawTranslatedSeries(chartRenderer, chartCanvas, 0, 0, series, chartRenderer.getPriceRangeValue(),
                        height, chartModel.getCount(), chartStyle, dw);
            }
        } finally {
            // Reset runs in finally so the renderer drops this canvas even when a painter throws.
            chartCanvas.reset();
        }
    }

    public void setStudyDescription(StudyDesc description) {
        chartModel.setTrades(description);
        // Bounds are computed only here, over the full point range; setValues does not recompute
        // them.
        chartRenderer.computeBounds(0, chartModel.getCount());
    }
}
