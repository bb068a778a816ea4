/*
 * Row holder for the watch list header whose cells are inflated from the header item layout. Each
 * cell view's width is taken from the shared column width provider for its column and row
 * position, so header cells match body cells sized by the same provider. The inflater and the
 * widths are set in the constructor and used by newViewForColumn.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.columns.ColumnWidthProvider;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public final class WatchListHeaderRow extends WatchListRowHolder {
    private LayoutInflater inflater;

    @Override
    protected View newViewForColumn(Context context, ViewGroup parent, int columnPosition, int rowPosition) {
        View view = this.inflater.inflate(R.layout.global_watch_list_table_header_item, parent, false);
        // Inflating with a parent and attachToRoot false still gives the view layout params from
        // that parent, so getLayoutParams is non-null here; the width is then overwritten and
        // requestLayout applies it.
        view.getLayoutParams().width = widths.getWidth(columnPosition, rowPosition);
        view.requestLayout();
        return view;
    }

    public WatchListHeaderRow(ViewGroup rowView, HeavyUIManager heavyUIManager, ProportionalColumnWidths settings) {
        super(rowView, heavyUIManager);
        // The inflater uses the row view's context; the width provider is set right after, and
        // newViewForColumn needs both.
        this.inflater = LayoutInflater.from(rowView.getContext());
        this.setWidths((ColumnWidthProvider) settings);
    }
}
