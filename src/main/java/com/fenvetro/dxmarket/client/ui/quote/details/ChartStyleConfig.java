/*
 * Resolves chart colours, sizes and spacings once from an Android Context, in the constructor,
 * using theme attributes, colour resources and dp-to-pixel conversions. After construction every
 * getter returns a cached field or a constant and makes no further lookups. Getter names and field
 * names pair up differently: for example, getSellColor returns fontSizeMedian and getBarWidth
 * returns lineSpacing. A new ColorPalette is created for each instance and returned as the
 * palette.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.IndexMapper;
import com.fenvetro.dxmarket.client.chart.model.ColorPalette;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class ChartStyleConfig implements ChartStyle {

    private int lineWidth;
    private int borderWidth;
    private IndexMapper defaultStyle = new ColorPalette();
    private int gridLineWidth;
    private int axisLineWidth;
    private int tickLineWidth;
    private int backgroundColor;
    private int windowBackgroundColor;
    private int surfaceColor;
    private int gridColor;
    private int axisColor;
    private int candleUpColor;
    private int candleDownColor;
    private String titleText;
    private String subtitleText;
    private int textColor;
    private int labelColor;
    private int highlightColor;
    private int crosshairColor;
    private int tipColor;
    private int legendColor;
    private int lineSpacing;
    private int spacing;
    private int bullishColor;
    private int bearishColor;
    private int volumeColor;
    private int overlayColor;
    private int textSize;
    private int touchSlop;
    private int selectionColor;
    private int paddingLeft;
    private int paddingTop;
    private int minBarWidth;

    private final int fontSizeLarge;
    private final int fontSizeMedian;
    private int fontSizeSmall;

    /**
     * Theme attributes are resolved against this context's theme, so a later theme change needs a
     * new instance.
     */
    public ChartStyleConfig(Context context) {
        // The theme attributes read here and further down are all colours.
        lineWidth = ThemeResources.getColorAttr(context, R.attr.IX_LINE_WIDTH);
        borderWidth = ThemeResources.getColorAttr(context, R.attr.IX_BORDER_WIDTH);
        gridLineWidth = ThemeResources.getColorAttr(context, R.attr.CL_LIGHTLY_BORDER_PIXEL);
        axisLineWidth = ThemeResources.getColorAttr(context, R.attr.CL_LIGHTLY_STROKE_PIXEL);
        tickLineWidth = ThemeResources.getColorAttr(context, R.attr.CL_LIGHTLY_TICK_PIXEL);
        // Taken from a fixed colour resource rather than the theme.
        backgroundColor = ContextCompat.getColor(context, R.color.C_RICH_BLACK);
        // Both fields read windowBackground, so getLabelTextColor and getAxisBackgroundColor
        // return the same value.
        windowBackgroundColor = ThemeResources.getColorAttr(context, android.R.attr.windowBackground);
        surfaceColor = ThemeResources.getColorAttr(context, android.R.attr.windowBackground);
        gridColor = ContextCompat.getColor(context, R.color.C_DARK_GRAY);

        axisColor = ContextCompat.getColor(context, R.color.C_GRAY);
        candleUpColor = ContextCompat.getColor(context, R.color.C_GREEN);
        candleDownColor = ContextCompat.getColor(context, R.color.C_RED);
        titleText = context.getResources().getString(R.string.I_ENTER_SYMBOL_NOMINAL);
        subtitleText = context.getResources().getString(R.string.I_SETTINGS);
        textColor = ContextCompat.getColor(context, R.color.C_BRIGHTLY_DARK_GRAY);
        labelColor = ContextCompat.getColor(context, R.color.C_SALMON);
        highlightColor = ContextCompat.getColor(context, R.color.CL_SEMI_TRANSPARENT_BLUE);
        crosshairColor = ContextCompat.getColor(context, R.color.C_DARK_STEEL_BLUE);
        tipColor = ContextCompat.getColor(context, R.color.C_DARK_PASTEL_RED);
        legendColor = ContextCompat.getColor(context, R.color.C_GRAY_LIKE_IRON);
        lineSpacing = ThemeResources.getColorAttr(context, R.attr.IX_SPACING_SMALL);
        spacing = ThemeResources.getColorAttr(context, R.attr.IX_SPACING_MEDIUM);
        bullishColor = ContextCompat.getColor(context, R.color.C_PALE_GREEN);
        bearishColor = ContextCompat.getColor(context, R.color.C_BURGUNDY);
        volumeColor = ContextCompat.getColor(context, R.color.C_DARK_PASTEL_BLUE);
        overlayColor = ContextCompat.getColor(context, R.color.C_DARK_GRAY_PERIWINKLE);
        // A pixel dimension returned by getMarkerSize.
        textSize = context.getResources().getDimensionPixelSize(R.dimen.SZ_LARGE);
        // 7dp converted to pixels and truncated; at density 3.0 this is 21, returned by
        // getDefaultScale.
        touchSlop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        selectionColor = ContextCompat.getColor(context, R.color.C_MAROON);
        // The bar width scale runs from 2dp to 50dp (7dp by default), converted to pixels once.
        paddingLeft = ViewUtils.dpToPxNonZero(context, 2.0F);
        paddingTop = ViewUtils.dpToPxNonZero(context, 2.0F);
        minBarWidth = ViewUtils.dpToPxNonZero(context, 50.0F);

        // Read with getColorAttr and returned by getBuyColor, getSellColor and getBuyTextColor.
        fontSizeLarge = ThemeResources.getColorAttr(context, R.attr.TS_HEADLINE_LARGE);
        fontSizeMedian = ThemeResources.getColorAttr(context, R.attr.TS_TITLE);
        fontSizeSmall = ThemeResources.getColorAttr(context, R.attr.TS_FIELD_LABEL_NORMAL);
    }

    @Override
    public int getFlagColor() {
        return tipColor;
    }

    @Override
    public int getMarkerSize() {
        return textSize;
    }

    @Override
    public int getBarWidth() {
        // Returns the IX_SPACING_SMALL attribute value.
        return lineSpacing;
    }

    @Override
    public int getPositiveColor() {
        return bullishColor;
    }

    @Override
    public int getNegativeColor() {
        return bearishColor;
    }

    @Override
    public int getVolumeColor() {
        return volumeColor;
    }

    @Override
    public int getPrimaryColor() {
        return overlayColor;
    }



    @Override
    public IndexMapper getPalette() {
        return defaultStyle;
    }

    @Override
    public int getDefaultScale() {
        return touchSlop;
    }

    @Override
    public int getVolumeGradientColor() {
        // Returns the IX_LINE_WIDTH value; getVolumeOutlineColor returns IX_BORDER_WIDTH.
        return lineWidth;
    }

    @Override
    public int getVolumeOutlineColor() {
        return borderWidth;
    }

    @Override
    public int getBuyLineColor() {
        // Returns the CL_LIGHTLY_STROKE_PIXEL value; getFlagTextColor and getTimeLabelColor return
        // the border and tick attributes.
        return axisLineWidth;
    }

    @Override
    public int getFlagTextColor() {
        return gridLineWidth;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public int getLabelTextColor() {
        return windowBackgroundColor;
    }

    @Override
    public int getAxisBackgroundColor() {
        return surfaceColor;
    }

    @Override
    public int getGridColor() {
        return gridColor;
    }

    @Override
    public int getLineColor() {
        return axisColor;
    }

    @Override
    public boolean isVolumeOutlineVisible() {
        return true;
    }

    @Override
    public int getTimeLabelColor() {
        return tickLineWidth;
    }

    @Override
    public int getScatterColor() {
        return selectionColor;
    }

    @Override
    public int getMinScale() {
        // Returns 2dp in pixels; getPointSize also returns 2dp, and getMaxScale returns 50dp.
        return paddingLeft;
    }

    @Override
    public int getPointSize() {
        return paddingTop;
    }

    @Override
    public int getMaxScale() {
        return minBarWidth;
    }

    @Override
    public int getLayoutMode() {
        // Fixed values: layout mode 2, volume height ratio 0, pad 0, and the volume outline shown.
        return 2;
    }

    @Override
    public double getVolumeHeightRatio() {
        return 0;
    }

    @Override
    public int getSellColor() {
        return fontSizeMedian;
    }

    @Override
    public int getBuyColor() {
        return fontSizeLarge;
    }

    @Override
    public int getBuyTextColor() {
        return fontSizeSmall;
    }

    @Override
    public int getPad() {
        return 0;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getLabelBackgroundColor() {
        return labelColor;
    }

    @Override
    public int getSpacing() {
        return spacing;
    }

    @Override
    public int getSecondaryColor() {
        return highlightColor;
    }

    @Override
    public int getValueLineColor() {
        return crosshairColor;
    }

}
