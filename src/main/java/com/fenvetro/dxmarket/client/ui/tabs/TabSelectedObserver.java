/*
 * Connects one tab to the shared selection: on every change it gives the state manager the view
 * model's renderer when its own tab tag is selected. For any other tag it hides the content view
 * and installs a no-op renderer, so state updates for a hidden tab draw nothing.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import android.view.View;

import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.generic.state.NoOpStateRenderer;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer;

import kotlin.jvm.internal.Intrinsics;

public class TabSelectedObserver implements ValueObserver<SelectedTab> {
    private final StateManager stateManager;
    private final String tab;
    private final BottomTabsViewModel model;

    public void onTabSelected(SelectedTab selectedTab) {
        StateManager manager = this.stateManager;
        StateRenderer renderer;
        if (Intrinsics.areEqual(this.tab, selectedTab.getTag())) {
            // The renderer is read on every change, so a renderer set through setRenderer applies
            // from the next selection event.
            renderer = (StateRenderer) this.model.getRenderer();
        } else {
            View contentView = this.stateManager.getViews().getContentView();
            // The content view may be absent, in which case only the renderer is swapped.
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }

            renderer = (StateRenderer) NoOpStateRenderer.INSTANCE;
        }

        manager.setRenderer(renderer);
    }

    @Override
    public void onChanged(SelectedTab selectedTab) {
        this.onTabSelected(selectedTab);
    }

    public TabSelectedObserver(StateManager stateManager, String tab, BottomTabsViewModel model) {
        this.stateManager = stateManager;
        this.tab = tab;
        this.model = model;
    }
}
