/*
 * Binds a bottom-tab page to the shared bottom-tabs model. The constructor registers the layout's
 * container as the content view of the tab's own state manager. Once a model is set, tab-selection
 * updates go to an observer keyed by "BIG_CHART", which drives that state manager.
 */
package com.fenvetro.dxmarket.client.ui.chart;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.state.StateViews;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.dxmarket.client.ui.tabs.TabSelectedObserver;
import com.fenvetro.dxmarket.res.R;

public final class BigChartTab extends ViewHolder<BottomTabsViewModel> {

    public BigChartTab(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());

        StateViews stateViews = getStateManager().getViews();
        View contentView = rootView.findViewById(R.id.container);
        // A missing container is a layout error, so construction fails at once with the resource
        // name instead of leaving the state manager without content.
        if (contentView == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.container));
        }
        stateViews.setContentView(contentView);
    }

    /**
     * Runs after the model is attached; the observation is tied to the lifecycle owner, so
     * LiveData stops delivering tab updates once that owner is destroyed.
     */
    @Override protected void onModelSet() {
        ((BottomTabsViewModel) getModel()).getTabSelectedUpdate().observe(getLifecycleOwner(),
                new TabSelectedObserver(getStateManager(), "BIG_CHART", getModel()));
    }
}
