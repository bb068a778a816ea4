package com.fenvetro.dxmarket.client.chart;

/**
 * Colours, sizes and scale limits that the chart painters read; colours are ARGB ints.
 */
public interface ChartStyle {
    // Backgrounds, lines and text of the chart and its axes.
    int getBackgroundColor();

    int getAxisBackgroundColor();

    int getGridColor();

    int getLineColor();

    int getValueLineColor();

    int getTextColor();

    int getTimeLabelColor();

    int getLabelBackgroundColor();

    int getLabelTextColor();

    int getLayoutMode();

    // Series colours: rising and falling bars, the scatter style, and the palette that maps a
    // plot's colour code to a colour.
    int getPrimaryColor();

    int getSecondaryColor();

    int getPositiveColor();

    int getNegativeColor();

    int getScatterColor();

    IndexMapper getPalette();

    // The volume panel.
    int getVolumeColor();

    int getVolumeGradientColor();

    boolean isVolumeOutlineVisible();

    int getVolumeOutlineColor();

    double getVolumeHeightRatio();

    // Markers, cursor and flags.
    int getMarkerSize();

    int getPointSize();

    int getCursorSize();

    int getFlagColor();

    int getUpFlagColor();

    int getDownFlagColor();

    int getFlagTextColor();

    // Trade and position labels drawn by ItemLabelRenderer.
    int getBuyColor();

    int getSellColor();

    int getBuyTextColor();

    int getSellTextColor();

    int getBuyLineColor();

    int getSellLineColor();

    int getBuyBackgroundColor();

    int getSellBackgroundColor();

    int getBarWidth();

    int getPad();

    int getGap();

    int getSpacing();

    // Bar width in pixels, bounds and default for ScaleCalculator.
    int getDefaultScale();

    int getMinScale();

    int getMaxScale();
}
