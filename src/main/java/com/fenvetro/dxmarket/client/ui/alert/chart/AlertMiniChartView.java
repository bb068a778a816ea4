/*
 * Draws a single indicator chart for an alert from quote and chart data, plus a horizontal value
 * supplied separately. The constructor wires a data source into a series adapter, wraps it in a
 * painter configured with the alert style, and keeps a renderer scaled to screen density. Callers
 * push data through update and the line value through setLastLineValue, and both ask for a redraw.
 * onDraw attaches the renderer to the canvas for the duration of one paint.
 */
package com.fenvetro.dxmarket.client.ui.alert.chart;

import com.fenvetro.dxmarket.resources.R;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenvetro.dxmarket.client.chart.model.ChartDataSource;
import com.fenvetro.dxmarket.client.chart.model.ChartSeriesAdapter;
import com.fenvetro.dxmarket.client.chart.model.DoubleSupplier;
import com.fenvetro.dxmarket.client.chart.model.IndicatorRenderer;
import com.fenvetro.dxmarket.client.chart.model.WindowedIndicatorPainter;
import com.fenvetro.dxmarket.client.ui.quote.details.CanvasRenderer;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Quote;

/**
 * Alert mini chart view
 */
public class AlertMiniChartView extends View {
    /**
     * Mutable holder that the painter reads on each draw, so setting a value needs no new painter.
     */
    private final LastLineProvider lastLine;
    private final IndicatorRenderer chart;
    private final ChartDataSource priceData;
    private final CanvasRenderer renderer;

    public AlertMiniChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertMiniChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Renderer scale is display density times getRatio(); on a density-2.0 screen that is 2.0
        // × 1.5 = 3.0. Because getRatio is called from the constructor, a subclass override runs
        // before that subclass's own fields are set.
        renderer = new CanvasRenderer(context.getResources().getDisplayMetrics().density * getRatio());

        priceData = new ChartDataSource();
        lastLine = new LastLineProvider();
        // The painter gets the supplier itself, not a value, so later setValue calls show up on
        // the next draw.
        chart = new WindowedIndicatorPainter(lastLine);
        chart.setConfig(new AlertMiniChartStyle(context));

        chart.setSeries(new ChartSeriesAdapter(priceData));
        // Starts hidden; this view never calls setVisible(true), so visibility is left to the
        // painter or its config.
        chart.setVisible(false);
        chart.setLabel(context.getResources().getString(R.string.chart_label));
        chart.setAltLabel(context.getResources().getString(R.string.chart_alt_label));
        // Draws into a hardware layer; invalidate is still needed after each data change.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Updates the view with new values.
     *
     * @param quote quote data
     * @param chart chart data
     */
    public void update(Quote quote, Chart chart) {
        // Both values go into the shared data source that the series adapter reads; the view keeps
        // no copies.
        priceData.setMarketData(quote);
        priceData.setInstrument(chart);
        // The label is selected only when the chart argument equals Chart.INSTANCE, and the alt
        // label only when its error differs from ErrorInfo.INSTANCE.
        this.chart.setLabelSelected(chart.equals(Chart.INSTANCE));
        this.chart.setAltLabelSelected(!chart.getError().equals(ErrorInfo.INSTANCE));
        invalidate();
    }

    /**
     * Returns the ratio applied to the display density for the renderer
     *
     * @return ratio applied to the display density
     */
    protected float getRatio() {
        // Subclasses can override this to change the renderer scale; it is read once, in the
        // constructor.
        return 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until update has given the data source an instrument.
        if (priceData.getInstrument() == null)
            return;
        try {
            if (priceData.getInstrument() != null) {
                // The canvas and size are attached on every draw, so a size change after layout is
                // picked up without rebuilding the renderer.
                renderer.attach(canvas, getWidth(), getHeight());
                // 12 dp converted to pixels, e.g. 24 px at density 2.0.
                renderer.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                        getResources().getDisplayMetrics()));
                chart.draw(renderer);
            }
        } finally {
            // Runs even if drawing throws, so the renderer never keeps a canvas between frames.
            renderer.reset();
        }
    }

    /**
     * Sets the last line value supplied to the chart.
     *
     * @param value last line value.
     */
    public void setLastLineValue(double value) {
        // Until this is called, the supplier returns the double default 0.0.
        lastLine.setValue(value);
        invalidate();
    }

    /**
     * Holds the last line value.
     */
    private static class LastLineProvider implements DoubleSupplier {
        private double value;

        @Override
        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
