/*
 * Draws a two-slice pie chart of the selected account's equities and derivatives portfolio
 * percentages. The slice matching the instrument type stored for this screen is highlighted.
 * bindAccount reads both percentages and the type; updateChart then rebuilds the chart data and
 * decides whether to replay a delayed reveal animation. The last drawn percentages, the type code
 * and a scheduled-animation flag persist between binds, so unchanged data is redrawn without
 * animating again.
 */
package com.fenvetro.dxmarket.client.ui.account;

import android.content.Context;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.FloatCompanionObject;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.KeyValueTO;
import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public final class GlbPieChartViewHolder extends AbstractAccountViewHolder {

	private final View pieView;
	private final GlbScreen screen;
	/**
	 * Values last drawn; compared on each update to detect a change. Both start at 0.
	 */
	private float stockPercent;
	private float derivativesPercent;
	/**
	 * Code of the last highlighted type; starts at 0.
	 */
	private int instrumentType;
	/**
	 * Set once a delayed reveal is posted and cleared only when the highlighted type changes, so a
	 * later change of values alone shows the chart at once without animating.
	 */
	private boolean animationScheduled;

	public GlbPieChartViewHolder(Context context, View view, EventListener listener, GlbScreen screen) {
		super(context, view, listener);
		pieView = view;
		this.screen = screen;
		PieChart pieChart = (PieChart) pieView.findViewById(R.id.pie_chart);

		// Starts hidden; the first bind with changed data reveals it.
		pieChart.setVisibility(View.INVISIBLE);

		Description description = pieChart.getDescription();
		description.setEnabled(false);
		pieChart.setDrawSliceText(false);
		pieChart.setHighlightPerTapEnabled(false);
		pieChart.setHoleColor(ThemeResources.getColorAttr(context, android.R.attr.windowBackground));
		Legend legend = pieChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setTextColor(ThemeResources.getColorAttr(context, R.attr.gedik_text_color_2));
	}

	/**
	 * A missing field gives Float.MIN_VALUE, the smallest positive float, which truncates to 0 in
	 * updateChart.
	 */
	private float getPercent(AccountCurrencyIndex account, String field) {
		KeyValueTO value = account.get(field);
		return (value == null) ? FloatCompanionObject.INSTANCE.getMIN_VALUE() : (float) CompressedDecimal.toDouble(value.value());
	}

	/**
	 * Gives the selected colour only when the slice's type code equals the highlighted code.
	 */
	private int colorFor(int type, int selected) {
		return (type == selected) ? R.color.global_portfolio_selected : R.color.global_portfolio_normal;
	}

	private void updateChart(float stockValue, float derivativesValue, int instrumentType) {
		// Each value is truncated to int, so two values below 1 (for example 0.4 and 0.9, or both
		// missing) leave the chart as it was, still hidden if it was never drawn.
		if (((int) stockValue) == 0 && ((int) derivativesValue) == 0)
			return;
		List<PieEntry> values = CollectionsKt.listOf(new PieEntry[]{
				new PieEntry(stockValue, getString(R.string.instrument_type_equities)),
				new PieEntry(derivativesValue, getString(R.string.instrument_type_derivatives))
		});

		List<Integer> colors = CollectionsKt.listOf(new Integer[]{
				getColor(colorFor(InstrumentType.STOCK.getCode(), instrumentType)),
				getColor(colorFor(InstrumentType.DERIVATIVES.getCode(), instrumentType))
		});

		PieDataSet charts = new PieDataSet(values, "");
		charts.setColors(colors);
		charts.setSliceSpace(5f);
		charts.setSelectionShift(5f);
		charts.setDrawValues(false);

		PieData data = new PieData(charts);

		PieChart chart = (PieChart) pieView.findViewById(R.id.pie_chart);
		chart.setData(data);
		// update the view according new data
		pieView.findViewById(R.id.pie_chart).invalidate();

		boolean hiddenForAnimation = false;
		// A type change clears the flag, so a new animation can be posted even while an earlier
		// one is pending.
		if (this.instrumentType != instrumentType) {
			animationScheduled = false;
		}
		// Example: a first bind with 40 and 60 differs from the stored 0 and 0, so the chart is
		// hidden, then shown after 150 ms with a 1000 ms vertical animation, and 40, 60 and the
		// code are stored.
		if (stockPercent != stockValue || derivativesPercent != derivativesValue || this.instrumentType != instrumentType) {
			if (!animationScheduled) {
				pieView.findViewById(R.id.pie_chart).setVisibility(View.INVISIBLE);
				pieView.findViewById(R.id.pie_chart).postDelayed(new Runnable() {
					@Override
					public void run() {
						((PieChart) pieView.findViewById(R.id.pie_chart)).animateY(1000);
						pieView.findViewById(R.id.pie_chart).setVisibility(View.VISIBLE);
					}
				}, 150);
				animationScheduled = true;
				hiddenForAnimation = true;
			}
			stockPercent = stockValue;
			derivativesPercent = derivativesValue;
			this.instrumentType = instrumentType;
		}
		// When no animation was posted on this call, the chart is shown immediately.
		if (!hiddenForAnimation) {
			pieView.findViewById(R.id.pie_chart).setVisibility(View.VISIBLE);
		}
	}

	public void bindAccount(AccountItem item) {
		AccountCurrencyIndex account = AccountCurrencyIndex.of(item);
		DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
		InstrumentType instrumentType = ((GlbAccountDataHolder) dataHolder).getValue(screen);
		float equitiesPercent, derivativePercent;
		// equities percent
		equitiesPercent = getPercent(account, "STOCKS_PORTFOLIO_PERCENT");
		// derivatives percent
		derivativePercent = getPercent(account, "FUTURES_PORTFOLIO_PERCENT");
		// For ALL the previously highlighted code is reused, so the chart keeps its last
		// highlight; that is 0 before any single type has been drawn.
		int instrumentTypeCode;
		if (InstrumentType.ALL == instrumentType) {
			instrumentTypeCode = this.instrumentType;
		} else {
			instrumentTypeCode = instrumentType.getCode();
		}
		updateChart(equitiesPercent, derivativePercent, instrumentTypeCode);
	}

	@Override
	public void bindData(Object data) {
		bindAccount((AccountItem) data);
	}
}
