/*
 * Screen for editing a watchlist, backed by the watchlist tracker as its data subscription. When
 * watchlist contents arrive, it refreshes the watchlist and hands its parts the filter's
 * instruments instead of the raw response. The add menu item raises an edit dialog request and
 * marks a reload, so the next data refresh pushes the filter's instruments again. Pressing back
 * sets a flag that makes a later initialisation clear the filter, unless a data refresh clears the
 * flag first.
 */
package com.fenvetro.dxmarket.client.ui.quote.edit;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.quote.item.EditDialogRequest;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContentsResponse;
import com.fenvetro.mobtr.core.DataSubscription;

public class EditWatchlistScreen extends DataScreen implements BackHandler {
    private boolean reloadPending;
    private boolean resumePending;

    public EditWatchlistScreen(Context context) {
        super(context);
    }

    private void showEditDialog() {
        reloadPending = true;
        // Sent to every listener except this screen, so the screen does not handle its own
        // request.
        getEventBus().dispatchExcept(this, new EditDialogRequest(this));
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        getEventBus().post(new ActivityHostFragment(this));
        if (resumePending) {
            // Reached only if back was pressed and no refreshData has run since.
            getWatchlist().clearFilter();
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
        super.onCreateMenu(menu);
        // Id 256 must match the case in onMenuItemSelected, which opens the edit dialog.
        MenuItem add = menu.add(Menu.NONE, 256, Menu.NONE, R.string.add);
        add.setIcon(R.drawable.ic_add);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected void notifyParts(Object data) {
        if (data instanceof WatchlistContentsResponse) {
            getWatchlist().refreshItems();
            // The response object is replaced with the filter's instrument list, which
            // EditWatchlistViewHolder turns into an ElementList.
            data = getWatchlist().getFilter().getInstruments();
        }
        super.notifyParts(data);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 256:
                showEditDialog();
                break;
            default:
                return super.onMenuItemSelected(item);
        }
        // Only the add item is reported as handled here; other ids take the parent's result.
        return true;
    }

    @Override
    protected BaseViewHolder[] createParts(View view) {
        return new BaseViewHolder[] {
                new EditWatchlistViewHolder(getContext(), view, this, getWatchlist())
        };
    }

    @Override
    public boolean handleBack() {
        // Returning false leaves the back press for other handling; the flag only records that it
        // happened.
        resumePending = true;
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_watchlist;
    }

    @Override
    protected DataSubscription getData() {
        return getWatchlist().getTracker();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        getEventBus().post(new ActivityHostScreen(this));
        resumePending = false;
        // The reload flag is cleared whether or not it was set, so one dialog leads to at most one
        // extra push.
        if (reloadPending) {
            notifyParts(getWatchlist().getFilter().getInstruments());
        }
        reloadPending = false;
    }

    protected WatchlistPresenter getWatchlist() {
        return getConfig(QuotesDataHolder.class).getWatchlist();
    }
}
