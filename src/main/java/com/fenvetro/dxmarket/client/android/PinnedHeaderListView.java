package com.fenvetro.dxmarket.client.android;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Implements a pinned header view for fixed sections.
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Adapter interface.  The list adapter must implement this interface.
     */
    public interface PinnedHeaderAdapter {
        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item.  Allowed return values are
         * 0 (hidden), 1 (shown at the top of the list) or 2 (pushed up by
         * the first shown element).
         */
        int getPinnedViewType(int position);

        /**
         * Configures the pinned header view to match the first visible list
         * item.
         *
         * @param header the pinned header view.
         * @param position the position of the first visible list item.
         * @param alpha fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /**
         * When false, the header is hidden whatever the position.
         */
        boolean hasPinnedHeaders();
    }

    /**
     * Receives the pinned header view and its vertical offset.
     */
    interface PinnedHeaderStateCallback {
        void setPinnedHeaderView(View view);
        void setHeaderOffset(int offset);
    }

    /**
     * Pinned header view.
     */
    private View pinnedHeaderView;

    /**
     * State callback
     */
    private PinnedHeaderStateCallback stateCallback;

    /**
     * Adapter currently observed for data set changes, and its observer.
     */
    private ListAdapter observedAdapter;
    private DataSetObserver headerObserver;

    public PinnedHeaderListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the pinned header for the given first visible list position.
     */
    public void updatePinnedHeader(final int firstVisibleItem) {
        // Nothing is done until a header view has been set.
        if (pinnedHeaderView == null) {
            return;
        }

        // The adapter must implement PinnedHeaderAdapter, or the cast fails.
        final PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
        if (!adapter.hasPinnedHeaders()) {
            pinnedHeaderView.setVisibility(GONE);
            return;
        }

        // The first visible position itself is passed on as the section.
        final int section = firstVisibleItem;
        final int state = adapter.getPinnedViewType(section);
        int offset = 0;
        int alpha = 255;
        int max = 255;
        switch (state) {
            // header hidden
            case 0: {
                pinnedHeaderView.setVisibility(GONE);
                return;
            }

            // header pushed up and faded by the first shown element
            case 2: {
                if (getChildCount() > 0) {
                    final View firstView = getChildAt(0);
                    final int headerHeight = pinnedHeaderView.getHeight();
                    final int bottom = firstView.getBottom();
                    // The header is pushed and faded only while the first child's bottom is above
                    // the header's bottom. Example: height 40, bottom 30 gives offset -10 and
                    // alpha 255*30/40 = 191, using integer division.
                    if (bottom < headerHeight) {
                        offset = bottom - headerHeight;
                        alpha = max;
                        // Multiplying before dividing keeps the integer result from collapsing to
                        // 0.
                        alpha *= offset + headerHeight;
                        alpha /= headerHeight;
                    }
                }
                break;
            }

            // header shown at the top of the list
            case 1: {
                break;
            }

            // An unknown state leaves visibility, configuration and offset unchanged.
            default: {
                return;
            }
        }

        // State 1, and state 2 with no overlap, reach here with offset 0 and alpha 255.
        adapter.configurePinnedHeader(pinnedHeaderView, section, alpha);
        if (stateCallback != null) {
            stateCallback.setHeaderOffset(offset);
        }

        pinnedHeaderView.setVisibility(VISIBLE);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(headerObserver);
            observedAdapter = null;
        }
        if (adapter != null) {
            // refresh the header whenever the data set changes
            headerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    updatePinnedHeader(getFirstVisiblePosition());
                }
            };
            adapter.registerDataSetObserver(headerObserver);
            observedAdapter = adapter;
        }
        super.setAdapter(adapter);
    }

    void setPinnedHeaderStateCallback(PinnedHeaderStateCallback callback) {
        stateCallback = callback;
        // The callback receives the header only if it was set before this call;
        // setPinnedHeaderView does not forward it later.
        if (pinnedHeaderView != null) {
            stateCallback.setPinnedHeaderView(pinnedHeaderView);
        }
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
    }
}
