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

    default int getCursorSize() {
        return getMarkerSize();
    }

    int getFlagColor();

    default int getUpFlagColor() {
        return getPositiveColor();
    }

    default int getDownFlagColor() {
        return getNegativeColor();
    }

    int getFlagTextColor();

    // Trade and position labels drawn by ItemLabelRenderer.
    int getBuyColor();

    int getSellColor();

    int getBuyTextColor();

    default int getSellTextColor() {
        return getBuyTextColor();
    }

    int getBuyLineColor();

    default int getSellLineColor() {
        return getSellColor();
    }

    default int getBuyBackgroundColor() {
        return getBuyColor();
    }

    default int getSellBackgroundColor() {
        return getSellColor();
    }

    int getBarWidth();

    int getPad();

    default int getGap() {
        return getPad();
    }

    int getSpacing();

    // Bar width in pixels, bounds and default for ScaleCalculator.
    int getDefaultScale();

    int getMinScale();

    int getMaxScale();
}
