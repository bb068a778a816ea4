package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartCanvas;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.SeriesData;

/**
 * A component that processes data series rendering 
 * according current state.
 */
public interface IndicatorRenderer {

    /**
     * Sets the width scale.
     * @param val scale value to be used
     */
    void setScale(double val);

    /**
     * Sets the series static source.
     * @param series the data source
     */
    void setSeries(SeriesData series);

    /**
     * Draw the series.
     * @param canvas the canvas to draw on
     */
    void draw(ChartCanvas canvas);

    /**
     * Sets the chart style.
     * @param config the style to be used
     */
    void setConfig(ChartStyle config);

    /**
     * Sets the label text.
     * @param label the string to display
     */
    void setLabel(String label);

    /**
     * Sets whether the volume part is drawn.
     */
    void setVisible(boolean visible);

    /**
     * Sets the alternate label text.
     * @param altLabel the string to display
     */
    void setAltLabel(String altLabel);

    /**
     * Sets the label visibility state.
     * @param state the state flag
     */
    void setLabelSelected(boolean state);

    /**
     * Sets the visibility state for alternate label.
     * @param state the state flag
     */
    void setAltLabelSelected(boolean state);
}
