/*
 * A GlbTable specialised to WatchListTableModel, which WatchListHeaderBinder.bindHeader installs
 * through setupTable; the two-argument constructor, the one Android uses for XML inflation,
 * forwards a default style of 0.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.account.table.GlbTable;

public final class GlbWatchListTable extends GlbTable<WatchListTableModel> {
    public static final GlbWatchListTable.WatchListTableCompanion COMPANION2 = new GlbWatchListTable.WatchListTableCompanion();

    public GlbWatchListTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlbWatchListTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Has only a private constructor and no members; COMPANION2 holds its single instance.
     */
    public static final class WatchListTableCompanion {
        private WatchListTableCompanion() {
        }
    }
}
