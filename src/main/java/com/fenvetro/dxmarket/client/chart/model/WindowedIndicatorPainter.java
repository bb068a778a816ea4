/*
 * Paints the latest part of a series, at most 28 points. It fills the background and shows a label
 * for an empty series; otherwise it measures bounds over that window and draws volume markers, an
 * area series and a last-close marker, then a current-value line ending in a second marker.
 * setSeries and setConfig must come before draw.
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
public class WindowedIndicatorPainter implements IndicatorRenderer {
    /**
     * The rendering window size (in points).
     */
    private final int windowSize = 28;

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
     * Should the volume part be drawn.
     */
    private boolean visible = true;

    /**
     * The width scale.
     */
    private double scale = 1;
    /**
     * The value supplier.
     */
    private DoubleSupplier valueSource;

    /**
     * Default constructor.
     */
    public WindowedIndicatorPainter() {
        // The default supplier is given its series later by setSeries.
        this(new CurrentValueSource());
    }

    /**
     * Constructor accepting the value supplier.
     */
    public WindowedIndicatorPainter(final DoubleSupplier valueSource) {
        this.valueSource = valueSource;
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
        // A new bounds object per series; only the default supplier type is pointed at the same
        // series.
        calc = new PriceBounds(series);
        if (valueSource instanceof CurrentValueSource) {
            ((CurrentValueSource) valueSource).setSeries(series);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void draw(final ChartCanvas canvas) {
        final int len = series.getCount();
        // cnt is the number of points drawn, e.g. 40 points give 28 and 10 give 10, while len
        // still indexes the full series.
        final int cnt = Math.min(windowSize,
                                 len);
        canvas.setColor(config.getBackgroundColor());
        canvas.fillRect(0,
                        0,
                        canvas.getWidth(),
                        canvas.getHeight());
        final int markerSize = config.getMarkerSize();
        final int yOffset = 2 * markerSize;
        int totalHeight = canvas.getHeight() - 2 * yOffset;
        final int width = canvas.getWidth();
        // The empty check uses len, so cnt is at least 1 in the divisions below.
        if (len == 0) {
            // draw text label only
            final String msg;
            // The main label takes priority; with neither flag set only the background remains.
            if (labelSelected) {
                // not using alt labels
                canvas.setColor(config.getTextColor());
                msg = label;
            } else if (altLabelSelected) {
                // using alt labels
                canvas.setColor(config.getTextColor());
                msg = altLabel;
            } else {
                return;
            }

            CanvasHelpers.drawCenteredText(canvas, msg);
            return;
        }
        // only the last windowSize points are measured
        int fromIdx = Math.max(0,
                               len - windowSize);
        calc.computeBounds(fromIdx, len);

        final AxisRange main = calc.getPriceRangeValue();
        // Moves the nearer bound out to the current value when it lies outside the range, e.g.
        // 10..20 with 23 becomes 10..23; NaN leaves it unchanged.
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
        // Both widths are the canvas width times the scale over cnt. For example, with scale 1,
        // 280 / 28 gives 10.
        int boxWidth = (int)(CanvasHelpers.getCanvasWidth(canvas) * scale / cnt);
        // Equal to boxWidth, since both read the same canvas width; boxWidth places markers,
        // barWidth drives the area series and value line.
        int barWidth = (int)(width * scale / cnt);
        // The volume strip is a style-set share of the drawing height, removed from it only when
        // volume is drawn.
        int subHeight = (int)(totalHeight * config.getVolumeHeightRatio());
        final FixedAxisRange volume = calc.getVolumeRange();

        final boolean drawVolume =
                visible && volume != null && volume.isValid();

        if (drawVolume) {
            totalHeight -= subHeight;
        }
        // With boxWidth 10, a first index of 12 gives a shift of 120; the opposite shift follows
        // the last-close marker.
        int startIdx = calc.getFirst();
        int subStart = (int)(startIdx * boxWidth);

        // draw series
        canvas.lineTo(0 - subStart,
                      0);
        // Volume markers sit below the price area: shift down by totalHeight, draw, then shift
        // back.
        if (drawVolume) {
            canvas.lineTo(0, totalHeight);
            ChartPainter.drawMarkers(calc, canvas, config, boxWidth, subHeight);

            canvas.lineTo(0, -totalHeight);
        }

        ChartPainter.drawAreaSeries(calc,
                                    canvas,
                                    config.getPrimaryColor(),
                                    config.getSecondaryColor(),
                                    barWidth,
                                    yOffset,
                                    totalHeight, 1);

        // The first two layout entries set where the value line starts; the third is added to both
        // marker x positions.
        int[] span = ChartPainter.computeBarLayout(barWidth);
        int halfwidth = span[0];
        int linewidth = span[1];
        int spacing = span[2];

        // mark the last close value
        double last = series.closeAt(len - 1);
        if (!Double.isNaN(last)) {
            int y = calc.getPriceRangeValue().yFor(
                    last,
                    totalHeight) + yOffset;
            // last marker position
            int markerX = (int)(boxWidth * calc.getLast()) -
                          boxWidth / 2 + spacing;
            // Marker x is the last box's right edge minus half a box plus spacing, e.g. boxWidth
            // 10, last index 40, spacing 1 gives 396; a NaN close gets no marker.
            CanvasHelpers.drawSquareMarker(canvas,
                                           markerX, y,
                                           markerSize);
        }

        canvas.lineTo(0 + subStart,
                      0);
        // draw the current value line
        if (valueSource != null) {
            double v = valueSource.getValue();

            if (!Double.isNaN(v)) {
                startIdx = calc.getFirst();
                // Recomputed with barWidth, which equals boxWidth here, so this shift matches the
                // one used for the series.
                subStart = startIdx * barWidth;

                canvas.lineTo(0 - subStart,
                              0);

                int indValue = calc.getPriceRangeValue().yFor(
                        v,
                        totalHeight) + yOffset;
                // Uses the same x formula as the last-close marker, with barWidth.
                int suffixX = calc.getLast() * barWidth -
                              barWidth / 2 + spacing;
                canvas.lineTo(0, indValue);
                canvas.setColor(config.getValueLineColor());
                // Spans from half width plus line width to suffixX, at the height set by the
                // preceding shift.
                canvas.drawRect(halfwidth + linewidth, 0, suffixX, 0);

                CanvasHelpers.drawSquareMarker(canvas, suffixX, 0,
                                               markerSize);

                canvas.lineTo(0, -indValue);
                canvas.lineTo(0 + subStart,
                              0);
            }

        }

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
     * {@inheritDoc}
     */
    public void setAltLabel(final String altLabel) {
        this.altLabel = altLabel;
    }

    /**
     * The state of the main label visibility.
     */
    private boolean labelSelected = true;

    /**
     * The state of the alt label visibility.
     */
    private boolean altLabelSelected = false;

    /**
     * {@inheritDoc}
     */
    public void setLabelSelected(final boolean state) {
        // Selecting the main label clears the alternate one; deselecting leaves it unchanged, so
        // at most one flag is ever true.
        labelSelected = state;
        if (labelSelected) {
            altLabelSelected = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setAltLabelSelected(final boolean state) {
        // Mirror of setLabelSelected for the alternate label.
        altLabelSelected = state;
        if (altLabelSelected) {
            labelSelected = false;
        }
    }


}
