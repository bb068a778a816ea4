/*
 * Fragment screen for the video list that gives ScreenFragment its title, layout and analytics
 * screen. The layout id is the same whatever flag is passed, and the cache map is cleared when the
 * view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.video.list;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class VideoListScreen extends ScreenFragment {

    private HashMap cache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_video;
    }

    @Override
    public int getLayoutId(boolean flag) {
        return R.layout.fragment_video_list;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the base teardown finishes first; clearViewCache does nothing while
        // cache is still null.
        clearViewCache();
    }

    @Override
    protected ScreenType getAnalyticsScreen() {
        ScreenType screenType = ScreenNames.videoList;
        Intrinsics.checkNotNullExpressionValue(screenType, "GedikAnalyticsScreen.VIDEO_LIST");
        return screenType;
    }
}
