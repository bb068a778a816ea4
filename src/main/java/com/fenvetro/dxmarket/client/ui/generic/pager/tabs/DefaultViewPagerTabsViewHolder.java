/*
 * Holds a view containing a tab layout and listens for ViewPager page changes. It finds the
 * TabLayout once in the constructor.
 */
package com.fenvetro.dxmarket.client.ui.generic.pager.tabs;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.pager.PageChangeObserver;
import com.fenvetro.dxmarket.res.R;
import com.google.android.material.tabs.TabLayout;

public class DefaultViewPagerTabsViewHolder extends SimpleViewHolder implements PageChangeObserver {
    private final TabLayout tabLayout;

    public DefaultViewPagerTabsViewHolder(@NonNull Context context, @NonNull View itemView, EventListener eventChannel) {
        super(context, itemView, eventChannel);
        // The id comes from the shared resource module's R, so the inflated view must contain a
        // TabLayout with that id or the cast fails.
        tabLayout = (TabLayout)itemView.findViewById(R.id.tabLayout);
    }

    /**
     * All three page callbacks are empty, so registering this holder as a listener does not change
     * the tabs.
     */
    @Override
    public void onPageScrolled(int oldPosition, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
