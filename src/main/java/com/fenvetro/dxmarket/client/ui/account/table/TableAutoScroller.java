/*
 * Scroll synchronizer that can send every registered scroll view to its right end. After the jump
 * it records the first view's resulting offset as the shared position and animates from there for
 * 1000 ms on that view's parent. An empty set of views is a no-op.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.ViewParent;

import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableScrollView;

import java.util.Set;

class TableAutoScroller extends ScrollSynchronizer {

    TableAutoScroller(Context ctx, HeavyUIManager flagListener) {
        super(ctx, flagListener);
    }

    void scrollToEnd() {
        Set<TableScrollView> views = getViews();
        if (views.isEmpty()) return;
        for (TableScrollView view : views) {
            view.scrollTo(Integer.MAX_VALUE, 0);
        }
        TableScrollView view1 = views.iterator().next();
        setScrollX(view1.getScrollX());
        ViewParent parent = view1.getParent();
        animateScroll(getScrollX(), 0, 1000L, parent);
    }

}
