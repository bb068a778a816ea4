/*
 * Paints one series onto a canvas. It fills the background and, for an empty series, centers a
 * label; otherwise it measures bounds over all points and draws volume markers, the crossing
 * series against the current value, an optional current-value line and a square marker at the last
 * close. setSeries and setConfig must be called before draw, which reads the series, its bounds
 * object and the style without null checks. The default value source reads the last close of the
 * series passed to setSeries.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.AxisRange;
import com.fenvetro.dxmarket.client.chart.ChartCanvas;
import com.fenvetro.dxmarket.client.chart.ChartPainter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.FixedAxisRange;
import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.SeriesData;

/**
 * The indicator control component.
 */
public class IndicatorPainter implements IndicatorRenderer {

    /**
     * The series that this component renders.
     */
    private SeriesData series;

    /**
     * The style used for rendering.
     */
    private ChartStyle config;

    /**
     * The text label.
     */
    private String label;

    /**
     * The alternate text label.
     */
    private String altLabel;

    /**
     * The measurer.
     */
    private PriceBounds calc;

    /**
     * Should the text label be drawn.
     */
    private boolean useLabel = true;

    /**
     * Should the alternate text label be drawn, instead 
     * of regular label.
     */
    private boolean useAltLabel = false;

    /**
     * Should the volume part be drawn.
     */
    private boolean visible = true;

    /**
     * The width scale.
     */
    private double scale = 1;
    /**
     * The value source used for the current value line.
     */
    private DoubleSupplier valueSource;

    /**
     * Creates the painter with default value source.
     */
    public IndicatorPainter() {
        // The default supplier gets its series later, when setSeries is called.
        this(new CurrentValueSource());
    }

    /**
     * The constructor accepting the value source for rendering.
     * @param valueSource the value supplier for the current value line
     */
    public IndicatorPainter(final DoubleSupplier valueSource) {
        this.valueSource = valueSource;
    }

    /**
     * Returns the current value supplier.
     */
    public DoubleSupplier getValueSource() {
        return valueSource;
    }

    /**
     * {@inheritDoc}
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * {@inheritDoc}
     */
    public void setSeries(SeriesData series) {
        this.series = series;
        // A fresh bounds object per series, so bounds never carry over from a previous series.
        calc = new PriceBounds(series);
        // Only the default supplier type is rebound; a caller-supplied source keeps reading
        // whatever it reads.
        if (valueSource instanceof CurrentValueSource) {
            ((CurrentValueSource) valueSource).setSeries(series);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void draw(final ChartCanvas canvas) {
        final int cnt = series.getCount();
        canvas.setColor(config.getBackgroundColor());
        canvas.fillRect(0,
                        0,
                        canvas.getWidth(),
                        canvas.getHeight());
        final int markerSize = config.getMarkerSize();
        // Padding is twice the marker size at top and bottom, e.g. marker size 3 gives yOffset 6
        // and, on a 100-pixel canvas, a drawing height of 88.
        final int yOffset = 2 * markerSize;
        int totalHeight = canvas.getHeight() - 2 * yOffset;
        final int width = canvas.getWidth();
        if (cnt == 0) {
            // draw text label only
            final String msg;
            // The main label wins; the setters keep at most one label flag true, and with neither
            // set only the background is drawn.
            if (useLabel) {
                // not using alt labels
                canvas.setColor(config.getTextColor());
                msg = label;
            } else if (useAltLabel) {
                // using alt labels
                canvas.setColor(config.getTextColor());
                msg = altLabel;
            } else {
                return;
            }

            CanvasHelpers.drawCenteredText(canvas, msg);
            return;
        }
        calc.computeBounds(0, cnt);

        final AxisRange main = calc.getPriceRangeValue();
        // When the current value lies outside the measured range, the nearer bound moves to it,
        // e.g. 10..20 with 23 becomes 10..23 and with 7 becomes 7..20. NaN compares false both
        // ways and leaves the range as is.
        if (main.isValid() && valueSource != null) {
            double v = valueSource.getValue();
            // widen the price range so that it includes the current value
            double max = main.getMax();
            double min = main.getMin();
            if (max < v) {
                main.setBounds(min, v);
            } else if (min > v) {
                main.setBounds(v, main.getMax());
            }
        }
        // boxWidth divides the scaled width by the point count, barWidth the unscaled width, e.g.
        // width 300, scale 2 and 30 points give 20 and 10; both truncate.
        int boxWidth = getBarWidth(canvas) / cnt;
        int barWidth = width / cnt;
        int subHeight = (int)(totalHeight * config.getVolumeHeightRatio());
        final FixedAxisRange volume = calc.getVolumeRange();

        // Volume is drawn only when enabled by setVisible and the bounds report a valid volume
        // range; only then is its strip taken from the drawing height.
        final boolean drawVolume =
                visible && volume != null && volume.isValid();

        if (drawVolume) {
            totalHeight -= subHeight;
        }

        // Only the third layout entry is kept, as the horizontal inset of the last-close marker.
        int inset = ChartPainter.computeBarLayout(barWidth)[2];
        // draw the current value line
        if (valueSource != null) {
            double v = valueSource.getValue();

            // A NaN current value skips the line; otherwise the shift by first index times
            // barWidth is undone after the line is drawn.
            if (!Double.isNaN(v)) {
                int startIdx = calc.getFirst();
                int subStart = (int)(startIdx * barWidth);

                canvas.lineTo(0 - subStart,
                              0);

                int indValue = calc.getPriceRangeValue().yFor(
                        v,
                        totalHeight) + yOffset;

                canvas.lineTo(0, indValue);
                canvas.setColor(config.getValueLineColor());
                // The line runs from x 0 to barWidth times the last measured index.
                int lineEnd = barWidth * calc.getLast();
                canvas.drawRect(0,
                                0,
                                lineEnd,
                                0);
                canvas.lineTo(0, -indValue);
                canvas.lineTo(0 + subStart,
                              0);
            }

        }
        // Series and markers are shifted by the first index times boxWidth; the opposite shift
        // closes draw.
        int eleWidth = (int)(boxWidth * calc.getFirst());
        canvas.lineTo(0 - eleWidth,
                      0);
        if (drawVolume) {
            // Volume markers sit below the price area: shift down by totalHeight, draw, then shift
            // back.
            canvas.lineTo(0, totalHeight);
            ChartPainter.drawMarkers(calc, canvas, config, boxWidth, subHeight);

            canvas.lineTo(0, -totalHeight);
        }

        // Falls back to NaN when there is no value source.
        double v = valueSource != null ? valueSource.getValue() : Double.NaN;

        ChartPainter.drawCrossingSeries(calc,
                                        canvas,
                                        config.getPrimaryColor(),
                                        config.getSecondaryColor(),
                                        boxWidth,
                                        yOffset,
                                        totalHeight,
                                        1,
                                        v);

        // mark the last close value
        double last = series.closeAt(cnt - 1);
        if (!Double.isNaN(last)) {
            int y = calc.getPriceRangeValue().yFor(
                    last,
                    totalHeight) + yOffset;
            // last marker position
            int markerX = (int)(boxWidth * calc.getLast()) -
                          boxWidth / 2 + inset;
            // Marker x is the last box's right edge minus half a box plus the inset, e.g. boxWidth
            // 20, last index 30, inset 2 gives 600 - 10 + 2 = 592; a NaN close gets no marker.
            CanvasHelpers.drawSquareMarker(canvas,
                                           markerX, y,
                                           markerSize);
        }
        canvas.lineTo(0 + eleWidth,
                      0);

    }

    /**
     * {@inheritDoc}
     */
    public void setConfig(ChartStyle config) {
        this.config = config;
    }

    /**
     * {@inheritDoc}
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * {@inheritDoc}
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Return the current scale.
     */
    public double getScale() {
        return scale;
    }

    /**
     * Compute the width for current canvas.
     */
    protected int getBarWidth(final ChartCanvas canvas) {
        // Scales the canvas width and truncates, e.g. 300 at scale 1.5 gives 450.
        return (int)(canvas.getWidth() * getScale());
    }

    /**
     * {@inheritDoc}
     */
    public void setAltLabel(final String altLabel) {
        this.altLabel = altLabel;
    }

    /**
     * {@inheritDoc}
     */
    public void setLabelSelected(final boolean state) {
        // Selecting the main label clears the alternate one; deselecting leaves the alternate flag
        // as it was.
        useLabel = state;
        if (useLabel) {
            useAltLabel = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setAltLabelSelected(final boolean state) {
        // Mirror of setLabelSelected: selecting the alternate label clears the main one.
        useAltLabel = state;
        if (useAltLabel) {
            useLabel = false;
        }
    }
}
