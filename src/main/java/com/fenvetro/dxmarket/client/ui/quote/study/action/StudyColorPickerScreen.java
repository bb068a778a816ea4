/*
 * A data screen holding one color palette view holder; when the user backs out, it writes the
 * chosen palette color into the selected plot of the indicator kept in the shared ChartDataHolder
 * and saves the holder. On initialization it posts itself to the event bus as an activity-hosted
 * fragment, and each data refresh posts it again as the host screen. handleBack reads both the
 * selected color slot and the selected plot index from ChartDataHolder, so both must be set before
 * back is pressed.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.chart.model.ColorPalette;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudyColorPaletteViewHolder;
import com.fenvetro.dxmarket.studies.StudyPlot;

/**
 * Screen that shows study color properties.
 */
public final class StudyColorPickerScreen extends DataScreen implements BackHandler {

	/**
	 * Creates study color screen.
	 * @param context Context.
	 */
	public StudyColorPickerScreen(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		getEventBus().post(new ActivityHostFragment(this));
	}

	@Override
	protected BaseViewHolder<?>[] createParts(@NonNull View resultView) {
		// The palette view holder is the only part, and it receives this screen as its third
		// argument.
		return new BaseViewHolder[]{
			new StudyColorPaletteViewHolder(getContext(), resultView, this)
		};
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		getEventBus().post(new ActivityHostScreen(this));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.study_color_palette;
	}

	/**
	 * Applies the selected palette color to the selected plot and saves the chart data.
	 */
	@Override
	public boolean handleBack() {
		DXMarketApplication app = getApp();
		ChartDataHolder dataHolder = app.getRepositories().get(ChartDataHolder.class);
		// The selected color index is used as a palette slot, and a new ColorPalette turns that
		// slot into a color code.
		int paletteColor = new ColorPalette().codeForSlot(dataHolder.getSelectedPlotColorIndex());
		IndicatorItem indicatorItem = dataHolder.getIndicator();
		// The plot is looked up by the holder's selected plot index, the same index
		// StudyPlotNameFragment uses for its title.
		StudyPlot plot = indicatorItem.getSeries().getPlot(dataHolder.getSelectedPlotIndex());
		plot.setColor(paletteColor);
		// Saving comes after setColor; saving first would persist the previous color.
		dataHolder.save();
		// The color is applied and saved on every back press, and false is returned in every case.
		return false;
	}
}
