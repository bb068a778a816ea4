/*
 * Hosts the alerts list as a screen fragment with a divider, the ab_alerts title and the
 * alertsList screen name, and creates an AlertsListFragment as its view controller.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

import java.util.HashMap;

public final class AlertsListScreen extends BaseScreenFragment {
	private HashMap viewCache;

	@Override
	protected boolean usesDivider() {
		return true;
	}

	@Override
	protected int getTitleRes() {
		return com.fenvetro.dxmobile.global.R.string.ab_alerts;
	}

	protected AlertsListFragment createFragment() {
		return new AlertsListFragment(this.getContext());
	}

	@Override
	protected ScreenType getScreenType() {
		return ScreenNames.alertsList;
	}

	@Override
	public void onDestroyView() {
		// Once the view is destroyed the cache is cleared. clearCache does nothing while the map
		// is null.
		super.onDestroyView();
		this.clearCache();
	}

	public void clearCache() {
		HashMap viewCache = this.viewCache;
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	@Override
	public BaseScreen newViewController() {
		// Returns the fragment from createFragment, cast to BaseScreen, so the base class receives
		// a screen controller.
		return (BaseScreen) this.createFragment();
	}
}
