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
	private final int lineColor;
	private final int strokeWidth;
	
	/**
	 * Every colour, string and dimension is resolved once, here. Later theme or configuration
	 * changes are not picked up until a new style is built.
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
		// getDimensionPixelSize rounds to whole pixels. A non-zero dimension gives at least 1px.
		strokeWidth 	= r.getDimensionPixelSize(R.dimen.chart_stroke_width);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLeftMargin() {
		// All margins are zero, so the chart uses the full view bounds.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRightMargin() {
		return 0;
	}

	@Override
	public int getTopMargin() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IndexMapper getPainter() {
		return defaultPainter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBarSpacing() {
		// No spacing between bars or groups, so the series is drawn edge to edge.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getGroupSpacing() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLabelWidth() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLabelHeight() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMinValue() {
		// Min and max are both 0. Range limits here do not fix the scale.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxValue() {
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
	public int getTertiaryColor() {
		return tertiaryColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAxisColor() {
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
	public int getBullColor() {
		return bullColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBearColor() {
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
	public boolean isFilled() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNoneColor() {
		// Fixed white, independent of the theme colours loaded in the constructor.
		return Color.WHITE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLineColor() {
		return lineColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAlignment() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAnchor() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getFlags() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLegendMode() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getOffsetX() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getOffsetY() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getShadowOffset() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getShadowRadius() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCornerRadius() {
		return 0;
	}

	@Override
	public int getDecimalPlaces() {
		// Values are formatted with two fractional digits, e.g. 1.5 becomes "1.50".
		return 2;
	}

	@Override
	public int getGapSize() {
		return 0; 
	}

	@Override
	public double getPaddingRatio() {
		// The float literal is widened to double, giving about 0.2000000030 rather than exactly
		// 0.2.
		return 0.2f;
	}
}
