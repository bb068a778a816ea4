/*
 * A study fragment whose view controller is a StudySettingsFragment built on the host activity. It
 * reports the study-properties screen to analytics on each start. Its title is the full name of
 * the study series of the indicator held in the shared ChartDataHolder, so an indicator must be
 * selected there before the title is requested.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.action.StudySettingsFragment;
import com.fenvetro.dxmarket.studies.StudyDesc;

import java.util.HashMap;

public final class StudyDescriptionFragment extends StudyFragmentBase {
	/**
	 * This field is separate from the base class's private viewCache, and this class's clearCache
	 * override clears only this one.
	 */
	private HashMap viewCache;

	protected StudySettingsFragment createScreen() {
		FragmentActivity activity = getActivity();
		// With no attached activity no screen can be built, so this fails at once with a
		// NullPointerException.
		if (activity == null) {
			throw new NullPointerException();
		}
		return new StudySettingsFragment(activity);
	}

	@NonNull
	@Override
	public BaseScreen newViewController() {
		return (BaseScreen) createScreen();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// super.onDestroyView already calls clearCache, which dispatches to this override, so the
		// map is cleared a second time here; clearing an empty map has no effect.
		clearCache();
	}

	@Override
	public void onStart() {
		super.onStart();
		DXMarketApplication app = getDashboardApplication();
		TrackingSession analytics = app.getAnalyticsManagerWrapper();
		// This is sent on every onStart, so returning to the fragment logs the screen again.
		analytics.getTracker().sendScreen(ScreenNames.studyProperties);
	}

	@Override
	public CharSequence getTitleText() {
		DXMarketApplication app = getDashboardApplication();
		ChartDataHolder chartDataHolder = app.getRepositories().get(ChartDataHolder.class);
		// The holder is read when the title is requested, so the title follows whichever indicator
		// is selected at that moment.
		IndicatorItem indicatorItem = chartDataHolder.getIndicator();
		StudyDesc studyDesc = indicatorItem.getSeries();
		String myStudyName = studyDesc.getFullName();
		return myStudyName;
	}

	@Override
	protected int getTitleResId() {
		// No resource title: getTitleText supplies the study's full name instead.
		return 0;
	}

	@Override
	public void clearCache() {
		HashMap hashMap = viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
}
