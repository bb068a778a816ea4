/*
 * A study fragment whose view controller is a StudyColorPickerScreen on the host activity and
 * whose title is the name of the plot currently selected in the shared ChartDataHolder.
 * getPlotName goes from the holder's indicator to its study series and takes the plot at the
 * selected plot index. That is the same index the color picker writes to on back, so the title
 * names the plot being recolored.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.LayoutScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.action.StudyColorPickerScreen;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.studies.StudyPlot;

import java.util.HashMap;

public final class StudyPlotNameFragment extends StudyFragmentBase {
	private HashMap viewCache;

	protected LayoutScreen createScreen() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			// With no attached activity no screen can be built, so this fails at once with a
			// NullPointerException.
			throw new NullPointerException();
		}
		return (LayoutScreen) new StudyColorPickerScreen(activity);
	}

	@NonNull
	@Override
	public BaseScreen newViewController() {
		return (BaseScreen) createScreen();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The base onDestroyView has already reached this override through clearCache, so this
		// second clear has no effect.
		clearCache();
	}

	@Override
	protected int getTitleResId() {
		// No resource title: getTitleText supplies the selected plot's name instead.
		return 0;
	}

	@Override
	public CharSequence getTitleText() {
		return getPlotName();
	}

	@Override
	public void clearCache() {
		HashMap hashMap = viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}

	@NonNull
	public String getPlotName() {
		DXMarketApplication app = getDashboardApplication();
		ChartDataHolder chartDataHolder = app.getRepositories().get(ChartDataHolder.class);
		IndicatorItem indicatorItem = chartDataHolder.getIndicator();
		StudyDesc studyDesc = indicatorItem.getSeries();
		// The selection is read again on each call, so the title follows the plot selected in the
		// holder at that moment.
		StudyPlot plot = studyDesc.getPlot(chartDataHolder.getSelectedPlotIndex());
		String name = plot.getName();
		return name;
	}
}
