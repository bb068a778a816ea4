/*
 * Frame layout that hosts a PinnedHeaderListView and shows its pinned header as a second child
 * above the list. The first child added is taken as the list and registered as its state callback.
 * The list then hands over its header view, which is added at the top and refreshed for the first
 * visible position. Offsets from the list are applied as the difference from the last offset, and
 * reapplied after each layout, because layout puts the header back at its base position.
 */
package com.fenvetro.dxmarket.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/***
 * Hosts a {@link PinnedHeaderListView} and positions its pinned header view
 * by offsetting it after layout.
 */
public class PinnedHeaderListViewWrapper extends FrameLayout implements PinnedHeaderListView.PinnedHeaderStateCallback {
    private PinnedHeaderListView listView;
    private View headerView;
    /**
     * Holds the offset last applied so that setHeaderOffset can move the header by the difference;
     * for example, going from -10 to -4 shifts the header down by 6.
     */
    private int headerOffset = 0;

    public PinnedHeaderListViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupHierarchyListener();
    }

    public PinnedHeaderListViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupHierarchyListener();
    }

    private void setupHierarchyListener() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (listView == null) {
                    listView = (PinnedHeaderListView) child;
                    listView.setPinnedHeaderStateCallback(PinnedHeaderListViewWrapper.this);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }

        });
    }

    @Override
    public void setHeaderOffset(int offset) {
        headerView.offsetTopAndBottom(offset - headerOffset);
        headerOffset = offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        headerView.offsetTopAndBottom(headerOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPinnedHeaderView(View view) {
        headerView = view;
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        listView.updatePinnedHeader(listView.getFirstVisiblePosition());
    }
}
