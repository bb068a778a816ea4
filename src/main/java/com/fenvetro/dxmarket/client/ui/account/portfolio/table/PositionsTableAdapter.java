/*
 * Table adapter for portfolio positions. It creates a plain AccountTableCellRow for each row
 * holder and ties auto-scrolling to the user's positions auto-scroll preference.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableAdapter;
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableCellRow;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableAdapter;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public final class PositionsTableAdapter extends AccountTableAdapter<PositionRow, AccountTableCellRow<PositionRow>> {

    public PositionsTableAdapter(Context context, ScrollSynchronizer synchronizer,
                                 HeavyUIManager heavyUIManager, ProportionalColumnWidths settings) {
        super(context, synchronizer, heavyUIManager, settings, TableAdapter.DEFAULT_VIEW_TYPE);
    }

    protected AccountTableCellRow<PositionRow> createPositionRow(ViewGroup rowView,
                                                                 HeavyUIManager heavyUIManager) {
        return new AccountTableCellRow<>(rowView, heavyUIManager);
    }

    @Override
    protected boolean shouldAutoScroll() {
        // The preference is read on every call, so a change made elsewhere or by onScrollNeeded
        // applies at the next check.
        return getGlbApplication().getUserPreferences().getPositionsAutoScroll().get();
    }

    @Override
    public AccountTableCellRow<PositionRow> createHolder(ViewGroup parent, HeavyUIManager heavyUIManager) {
        // Delegates to createPositionRow, passing the parent along as the row view.
        return createPositionRow(parent, heavyUIManager);
    }

    @Override
    protected void onScrollNeeded() {
        // Sets the stored preference to true. After that, shouldAutoScroll returns true until
        // something sets the preference back to false.
        getGlbApplication().getUserPreferences().getPositionsAutoScroll().set(true);
    }
}
