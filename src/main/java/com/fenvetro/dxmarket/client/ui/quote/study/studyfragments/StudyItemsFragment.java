/*
 * A study fragment that shows the study list through a StudyListController built on the host
 * activity and on this fragment as lifecycle owner. Before its view is created it resets the
 * shared ChartDataHolder's study item mode to 0. It reports the studies screen to analytics on
 * each start and takes its title from a string resource. Tagging of events comes from
 * StudyFragmentBase.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.LayoutScreen;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.action.StudyListController;

import java.util.HashMap;

public final class StudyItemsFragment extends StudyFragmentBase {
	private HashMap viewCache;

	protected LayoutScreen createScreen() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			// With no attached activity no controller can be built, so this fails at once with a
			// NullPointerException.
			throw new NullPointerException();
		}
		// The controller gets this fragment as its lifecycle owner, not the activity.
		LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
		return new StudyListController(activity, lifecycleOwner);
	}

	@NonNull
	@Override
	public BaseScreen newViewController() {
		return (BaseScreen) createScreen();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DXMarketApplication app = getDashboardApplication();
		ChartDataHolder chartDataHolder = app.getRepositories().get(ChartDataHolder.class);
		// The mode is set before super.onCreateView, so mode 0 is in place when the base builds
		// the view, and it is reset each time the view is recreated.
		chartDataHolder.setStudyItemMode(0);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The base onDestroyView has already dispatched to this override, so this second clear
		// finds an empty map.
		clearCache();
	}

	@Override
	public void onStart() {
		super.onStart();
		DXMarketApplication app = getDashboardApplication();
		TrackingSession analytics = app.getAnalyticsManagerWrapper();
		// This is sent on every onStart, so returning to the list logs the studies screen again.
		analytics.getTracker().sendScreen(ScreenNames.studies);
	}

	@Override
	protected int getTitleResId() {
		return R.string.studies_title;
	}

	@Override
	public void clearCache() {
		HashMap hashMap = viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
}
