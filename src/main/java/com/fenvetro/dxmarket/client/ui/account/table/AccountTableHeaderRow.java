/*
 * Header version of the cell row. Each column cell is inflated from the table header item layout
 * instead of being built in code. Its width is then overwritten from the proportional widths
 * passed to the constructor. The fixed header lookup and the remaining behaviour come from
 * AccountTableCellRow.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;
import com.fenvetro.mobile.dx.library.dxtable.columns.ColumnWidthProvider;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public class AccountTableHeaderRow<RD extends ScrollCallback> extends AccountTableCellRow<RD> {
    private LayoutInflater inflater;

    @Override
    protected View newViewForColumn(Context context, ViewGroup parent, int row, int column) {
        View headerView = this.inflater.inflate(R.layout.global_table_header_item, parent, false);
        // The inflated width is replaced with the provider's value, and requestLayout makes the
        // new width take effect.
        headerView.getLayoutParams().width = this.widths.getWidth(row, column);
        headerView.requestLayout();
        return headerView;
    }

    public AccountTableHeaderRow(ViewGroup rowView, HeavyUIManager heavyUIManager, ProportionalColumnWidths settings) {
        super(rowView, heavyUIManager);
        // The inflater uses the row's own context, so header cells get the row's theme.
        this.inflater = LayoutInflater.from(rowView.getContext());
        // Widths must be set here, before any header cell is created, because newViewForColumn
        // reads columnWidths.
        this.setWidths((ColumnWidthProvider) settings);
    }
}
