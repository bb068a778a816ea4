package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvetro.dxmarket.client.live.MarketDepthSubscription;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.ui.account.table.AccountRowItem;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.table.GlbWatchListTableViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.quote.item.PlainQuoteItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistListener;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.Arrays;
import java.util.List;

/**
 * Content of the watchlist page: the quotes table of the current watchlist, with the market depth
 * of the rows the user expanded. A predefined type chosen on the markets menu (gainers, losers,
 * ...) first makes its watchlist the current one.
 */
public class GlbWatchlistViewController extends DataScreen implements WatchlistListener {
    public GlbWatchlistViewController(Context context, boolean listView) {
        super(context);
    }

    private WatchlistPresenter getWatchlist() {
        return getApp().getWatchlist();
    }

    @Override
    protected BaseViewHolder[] createParts(View view) {
        return new BaseViewHolder[]{
                new GlbWatchListTableViewHolder(getContext(), view, this),
                new GlbWatchlistRestrictionAlertViewHolder(getContext(), view, this)
        };
    }

    /**
     * The settings item opens the columns setup of the watchlist table, as the account tables'
     * settings item opens theirs; the edit item opens the editor of the current watchlist's
     * instruments on a selection of them, which the editor sends when it is left.
     */
    @Override
    public void onCreateMenu(Menu menu) {
        menu.clear();
        super.onCreateMenu(menu);
        MenuItem item = menu.add(0, 521, 0, "");
        item.setIcon(R.drawable.global_ic_settings);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onEvent(new AccountRowItem(this, GlbScreen.WATCHLIST));
                return true;
            }
        });
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem edit = menu.add(0, 522, 0, R.string.watchlist_options);
        edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                getWatchlist().useDetailsFilter();
                onEvent(new PlainQuoteItem(this));
                return true;
            }
        });
        edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_watchlist_table;
    }

    @Override
    protected List<? extends DataSubscription> getDataSources() {
        // The depth of expanded rows comes with the next rows built, so its arrival rebuilds them.
        return Arrays.asList(getWatchlist().getTracker(), MarketDepthSubscription.getInstance(getApp().getTransportRegistry()));
    }

    @Override
    protected void refreshData() {
        WatchlistType type = getConfig(GlbWatchlistDataHolder.class).getType();
        if (type != WatchlistType.CUSTOM) {
            WatchlistsSubscription watchlists = WatchlistsSubscription.getInstance(getApp().getTransportRegistry());
            WatchlistTO predefined = watchlists.getInactiveItem(type.getValue());
            // activate would pick another watchlist than the one given; this one is shown itself.
            if (predefined != null && !getWatchlist().isCurrent(predefined)) {
                getWatchlist().onStateChanged(predefined);
            }
        }
        getWatchlist().addListener(this);
        super.refreshData();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        getWatchlist().removeListener(this);
    }

    /**
     * The parts get the content of the current watchlist, not the snapshot of the source that
     * changed.
     */
    @Override
    public void dataChanged(DataSubscription sender) {
        notifyParts(getWatchlist().getSnapshot());
    }

    @Override
    public void onStateChanged(WatchlistTO watchlist) {
        notifyParts(getWatchlist().getSnapshot());
    }
}
