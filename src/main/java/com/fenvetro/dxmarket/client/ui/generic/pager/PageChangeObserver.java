/*
 * Marker type for ViewPager page-change listeners, adding no methods of its own.
 */
package com.fenvetro.dxmarket.client.ui.generic.pager;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeObserver extends ViewPager.OnPageChangeListener {
}
