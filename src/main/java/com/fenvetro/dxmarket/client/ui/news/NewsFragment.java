/*
 * Screen fragment for news. It supplies the news layout and title resources and empties its view
 * cache after the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.news;

import java.util.HashMap;

import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmarket.app.R;

public final class NewsFragment extends ScreenFragment {
    private HashMap viewCache;

    @Override
    public int getLayoutId(boolean containerMode) {
        return R.layout.newsFragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.newsScreenTitle;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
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
