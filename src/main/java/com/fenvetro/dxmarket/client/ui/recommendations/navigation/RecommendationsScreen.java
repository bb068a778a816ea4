/*
 * Opens the recommendations list by showing a new RecommendationsFragment in the host activity.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.navigation;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.navigation.Screen;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationsFragment;

import java.util.Map;

public final class RecommendationsScreen implements Screen {
    @Override
    public void show(AppCompatActivity appCompatActivity, Map<String, ?> map) {
        RecommendationsFragment recommendationsFragment = new RecommendationsFragment();
        // The fragment is shown only when the activity is an AbstractActionBarActivity; for any
        // other activity show does nothing. The argument map is never read.
        AbstractActionBarActivity abstractActionBarActivity = (AbstractActionBarActivity) (!(appCompatActivity instanceof AbstractActionBarActivity) ? null : appCompatActivity);
        if (abstractActionBarActivity != null) {
            abstractActionBarActivity.showFragment((BaseFragment) recommendationsFragment);
        }
    }
}
