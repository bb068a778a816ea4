/*
 * News list presenter for the analysis model that, after the inherited model setup, subscribes the
 * bottom tab's selection updates to a TabSelectedObserver keyed "NEWS", bound to the lifecycle
 * owner.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.ui.tabs.TabSelectedObserver;

public final class NewsTabViewHolder extends NewsListPresenter<NewsAnalysisViewModel> {

    public NewsTabViewHolder(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, false);
    }

    @Override
    protected void onModelSet() {
        super.onModelSet();
        getModel().getBottomTabModel().getTabSelectedUpdate()
                .observe(getLifecycleOwner(), new TabSelectedObserver(getStateManager(), "NEWS", getModel().getBottomTabModel()));
    }
}
