/*
 * Presents the watchlist column picker and connects it to GlbWatchListTableDataHolder, which each
 * method fetches again through getConfig. The preselected items come from the holder's current
 * items and the full choice from its defaults. The only part shown is a GlbSetupColumnsViewHolder
 * with this screen as its listener.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.column.setup.SelectableItemsScreen;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class SetupColumnsContentFragment extends SelectableItemsScreen {

    public SetupColumnsContentFragment(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        return new BaseViewHolder[]{new GlbSetupColumnsViewHolder(getContext(), resultView, this)};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_setup_watch_list_table_columns;
    }

    @Override
    protected List<OrderColumn> getPreselectedItems() {
        GlbWatchListTableDataHolder dataHolder = (GlbWatchListTableDataHolder) getConfig(GlbWatchListTableDataHolder.class);
        return dataHolder.getItems();
    }

    @Override
    protected List<OrderColumn> getAllItems() {
        GlbWatchListTableDataHolder dataHolder = (GlbWatchListTableDataHolder) getConfig(GlbWatchListTableDataHolder.class);
        return dataHolder.getDefaultItems();
    }

    @Override
    protected void loadItems() {
        GlbWatchListTableDataHolder dataHolder = (GlbWatchListTableDataHolder) getConfig(GlbWatchListTableDataHolder.class);
        dataHolder.resetCategory();
    }

    @Override
    protected void setLoading(boolean value) {
        GlbWatchListTableDataHolder dataHolder = (GlbWatchListTableDataHolder) getConfig(GlbWatchListTableDataHolder.class);
        // The checked columns are copied into the holder on every call, but they are written to
        // storage through save only when value is true; with false, the change stays in memory.
        List<OrderColumn> activeColumns = getCheckedItems();
        dataHolder.setItems(activeColumns);
        if (value) {
            dataHolder.save();
        }
    }

    @Override
    protected void refreshData() {
        GlbWatchListTableDataHolder dataHolder = (GlbWatchListTableDataHolder) getConfig(GlbWatchListTableDataHolder.class);
        // Restore runs before super.refreshData, so the refresh works on the restored state.
        dataHolder.restore();
        super.refreshData();
    }
}
