/*
 * A screen fragment for recommendations that supplies its title and layout resources, with the
 * same layout in either container mode, and empties its view cache when its view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class RecommendationsFragment extends ScreenFragment {

    private HashMap cache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_recommendations;
    }

    @Override
    public int getLayoutId(boolean containerMode) {
        return R.layout.global_fragment_recommendations;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cache;
        // The cache is never assigned in this class, so the null check covers the case where it
        // was never created.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
