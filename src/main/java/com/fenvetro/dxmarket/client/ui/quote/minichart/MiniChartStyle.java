/*
 * Supplies the fixed drawing configuration for a mini chart. The constructor reads colours, two
 * strings and one stroke dimension from the Context's resources a single time, and every
 * ChartStyle getter then returns either one of those cached values or a constant such as 0, false
 * or white. A new ColorPalette is created per instance and handed out by getPalette. Because
 * resources are read only during construction, a theme or configuration change shows up only in a
 * newly built instance.
 */
package com.fenvetro.dxmarket.client.ui.quote.minichart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.IndexMapper;
import com.fenvetro.dxmarket.client.chart.model.ColorPalette;
import com.fenvetro.dxmarket.res.R;
/**
 * Chart style for the mini chart drawer.
 * 
 */
public class MiniChartStyle implements ChartStyle {

	/**
	 * Palette handed out by getPalette; it is assigned only in the constructor, so every call on
	 * one instance returns the same object.
	 */
	private IndexMapper defaultPainter;
	private int primaryColor;
	private int secondaryColor;
	private int tertiaryColor;
	private int gridColor;
	private int axisColor;
	private int textColor;
	private int bullColor;
	private int bearColor;
	private int volumeColor;
	private int crosshairColor;
	private int highlightColor;
	private String titleText;
	private String subtitleText;
	/**
	 * Chart line colour from resources; it is reported through getValueLineColor, not through
	 * getLineColor.
	 */
	private final int lineColor;
	/**
	 * Stroke width in whole pixels, reported by getMarkerSize.
	 */
	private final int strokeWidth;
	
	/**
	 * The context must be non-null, since every colour, string and dimension is resolved from it
	 * here and never again.
	 */
	public MiniChartStyle(Context context) {
		defaultPainter = new ColorPalette();
		
		primaryColor	= ContextCompat.getColor(context, R.color.chart_primary);
		secondaryColor	= ContextCompat.getColor(context, R.color.chart_secondary);
		tertiaryColor	= ContextCompat.getColor(context, R.color.chart_tertiary);
		gridColor   	= ContextCompat.getColor(context, R.color.chart_grid);
		axisColor   	= ContextCompat.getColor(context, R.color.chart_axis);
		textColor   	= ContextCompat.getColor(context, R.color.chart_text);
		bullColor   	= ContextCompat.getColor(context, R.color.chart_bull);
		bearColor   	= ContextCompat.getColor(context, R.color.chart_bear);
		volumeColor 	= ContextCompat.getColor(context, R.color.chart_volume);
		crosshairColor	= ContextCompat.getColor(context, R.color.chart_crosshair);
		highlightColor	= ContextCompat.getColor(context, R.color.chart_highlight);
		titleText		= context.getResources().getString(R.string.chart_title);
		subtitleText	= context.getResources().getString(R.string.chart_subtitle);
		lineColor		= ContextCompat.getColor(context, R.color.chart_line);
		Resources r = context.getResources();
		// getDimensionPixelSize converts the dimension for the current density and rounds it to an
		// integer pixel count, keeping any nonzero size at least one pixel.
		strokeWidth 	= r.getDimensionPixelSize(R.dimen.chart_stroke_width);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPad() {
		// Pad, label colours and the other unused slots are zero.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLabelTextColor() {
		return 0;
	}

	@Override
	public int getLabelBackgroundColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IndexMapper getPalette() {
		return defaultPainter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBarWidth() {
		// No label text colour and no label spacing.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSpacing() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAxisBackgroundColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTimeLabelColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMinScale() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxScale() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPrimaryColor() {
		return primaryColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSecondaryColor() {
		return secondaryColor;
	}

	@Override
	public int getGridColor() {
		return gridColor;
	}

	@Override
	public int getScatterColor() {
		// Scatter points use the chart_tertiary colour resource.
		return tertiaryColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLineColor() {
		// Reports the chart_axis colour resource; the chart_line colour reaches callers only
		// through getValueLineColor.
		return axisColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTextColor() {
		return textColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPositiveColor() {
		return bullColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNegativeColor() {
		return bearColor;
	}

	@Override
	public int getVolumeColor() {
		return volumeColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isVolumeOutlineVisible() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBackgroundColor() {
		// A constant white background, not a resource value, so it does not follow the app theme.
		return Color.WHITE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getValueLineColor() {
		return lineColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMarkerSize() {
		// Marker size is the stroke-width dimension in pixels, so both follow the same resource.
		return strokeWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVolumeGradientColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVolumeOutlineColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPointSize() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFlagColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFlagTextColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBuyColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSellColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBuyTextColor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBuyLineColor() {
		return 0;
	}

	@Override
	public int getLayoutMode() {
		// Layout mode 2, as the quote details chart uses.
		return 2;
	}

	@Override
	public int getDefaultScale() {
		// Default scale is 0, like the minimum and maximum scale above.
		return 0; 
	}

	@Override
	public double getVolumeHeightRatio() {
		// A constant ratio of 0.2 for every instance; the float literal is widened to the double
		// return type.
		return 0.2f;
	}
}
