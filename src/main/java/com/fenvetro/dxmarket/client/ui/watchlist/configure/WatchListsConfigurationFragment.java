/*
 * Screen for managing watchlists: it shows a preview and two lists, the account's own and the
 * predefined ones. User events become calls on a WatchlistController, and the controller's change
 * callbacks become WatchListsChange notifications for the screen's parts. The controller reports
 * through a GatedWatchListsListener wrapping this screen, so onStop mutes those callbacks and
 * onStart restores them. Separately, the screen listens to the shared watchlist presenter: it
 * removes itself in onInitialize, adds itself in refreshData, and reposts the current watchlist's
 * name as an OrderMessageEvent.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent;
import com.fenvetro.dxmarket.client.ui.quote.item.FlaggedQuoteItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.list.WatchListsChange;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.list.WatchListsConfigurationAdapter;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.list.WatchListsConfigurationViewHolder;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureSummaryItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.FilterItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.LabelItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.NamedStateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.StateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.ValueItem;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistController;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistListener;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.util.List;

public class WatchListsConfigurationFragment extends DataScreen implements WatchlistListener, BackHandler, com.fenvetro.dxmarket.client.ui.watchlist.WatchlistListener {

    private WatchListsConfigurationCreateNewButtonViewHolder createButtonHolder;

    /**
     * Holds the listener from the latest ConfigureItem or ConfigureSummaryItem; handleBack asks it
     * whether to consume back, and removing a watchlist empties it.
     */
    private ListenerSlot pendingSelection = new ListenerSlot();

    /**
     * Each visit returns true to mark the event handled, which stops onEvent from passing it on to
     * the superclass.
     */
    private final Visitor actionListener = new DefaultEventVisitor() {
        @Override public boolean visit(LabelItem item) {
            getWatchListStore().useFilter(item.getLabel());
            getEventBus().post(new FlaggedQuoteItem(this, true));
            getApp().getAnalytics().getTracker().sendStatus(AnalyticsEvents.watchlistAdded, item.getLabel());
            return true;
        }

        @Override public boolean visit(StateItem item) {
            getApp().getAnalytics().getTracker().sendStatus(AnalyticsEvents.watchlistCopied, item.getState().getName());
            // Passes the whole identifier object, while the ValueItem branch below passes the int
            // inside it.
            dataSource.deleteWatchlist(item.getState().getIdentifier());
            return true;
        }

        @Override public boolean visit(ValueItem item) {
            // Activation and reload happen only when the item's watchlist is the presenter's
            // current one; any other removal skips both steps.
            if (getWatchListStore().isCurrent(item.getState())) {
                getWatchListStore().activate(item.getState(), WatchlistsSubscription.getInstance(getApp().getTransportRegistry()));
                notifyParts(WatchListsConfigurationViewHolder.RELOAD_PAYLOAD);
            }
            getApp().getAnalytics().getTracker().sendStatus(AnalyticsEvents.watchlistRemoved, item.getState().getName());
            dataSource.removeWatchlist(item.getState().getIdentifier().getIdentifier());
            // After a removal a back press is no longer consumed, because the empty slot makes
            // isActive() false.
            pendingSelection.clear();
            return true;
        }

        @Override public boolean visit(NamedStateItem item) {
            getApp().getAnalytics().getTracker().sendPair(item.getState().getName(), item.getLabel());
            dataSource.renameWatchlist(item.getState().getIdentifier(), item.getLabel());
            return true;
        }

        @Override public boolean visit(FilterItem item) {
            getWatchListStore().onStateChanged(item.getState());
            notifyParts(new FragmentEvent(this, true));
            return true;
        }

        @Override public boolean visit(ConfigureItem item) {
            pendingSelection.setListener(item.isActive());
            return true;
        }

        @Override public boolean visit(ConfigureSummaryItem item) {
            pendingSelection.setListener(item.getConfig());
            return true;
        }
    };

    /**
     * Field initializers run after the super constructor and in textual order. gatedListener must
     * therefore come before dataSource, which receives it, and getApp() and getContext() are
     * usable here.
     */
    private final GatedWatchListsListener gatedListener = new GatedWatchListsListener(this);
    /**
     * The controller is given gatedListener rather than this, so onStop can mute its callbacks
     * without unsubscribing.
     */
    private final WatchlistController dataSource = getApp().getComponent().createWatchlistController(getApp().getComponent().createViewFactory(getContext()), WatchlistsSubscription.getInstance(getApp().getTransportRegistry()), gatedListener);

    private ContentStateController toolbarBinder = new ContentStateController(getContext(), this);

    protected WatchListsConfigurationFragment(Context context) {
        super(context);
    }

    /**
     * Both adapters share one controller; the read-only flag is read when the adapter is created,
     * so a later change is not seen until the parts are rebuilt.
     */
    private WatchListsConfigurationAdapter createListHolder(boolean predefined, int layoutId) {
        return new WatchListsConfigurationAdapter(this, dataSource, predefined, layoutId,
                getApp().getLoginManager().isWatchlistsReadOnly());
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Starts the controller's updates; they reach this screen only while gatedListener is not
        // suppressed.
        dataSource.subscribe();

        getEventBus().post(new ActivityHostFragment(this));
        // Paired with addListener in refreshData, so presenter callbacks arrive only once a
        // refresh has run after this point.
        getWatchListStore().removeListener(this);
    }

    @Override
    public void onCreateMenu(Menu menu) {
        // Rebuilt from scratch on each call; in read-only mode the menu stays empty.
        menu.clear();
        if (!getApp().getLoginManager().isWatchlistsReadOnly()) {
            // Id 532 is matched again in onMenuItemSelected, so the two must change together; the
            // empty title leaves only the icon to show.
            MenuItem actionItem = menu.add(Menu.NONE, 532, Menu.NONE, "");
            actionItem.setIcon(getCreateIconRes());
            actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void onStateChanged(WatchlistTO to) {
        // The title fragment handles OrderMessageEvent by redrawing its header with this name.
        getEventBus().post(new OrderMessageEvent(this, to.getName()));
    }

    @Override
    public void onAdded(List<WatchlistTO> added, List<WatchlistTO> current, boolean initial) {
        notifyParts(new WatchListsChange(added, WatchListsChange.ChangeType.ADD, initial));
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (532 == item.getItemId()) {
            // A non-null holder means the dialog is still open, so repeated taps do not stack
            // dialogs; the dismiss callback resets the field.
            if (createButtonHolder == null) {
                createButtonHolder = new WatchListsConfigurationCreateNewButtonViewHolder(getContext(), getView(), this, new Runnable() {
                    @Override public void run() {
                        createButtonHolder = null;
                    }
                });
            }
        }
        // Returns false even for item 532, so the selection is reported as not handled.
        return false;
    }

    @Override
    public boolean onEvent(Event event) {
        // Because of the short-circuit, events the action visitor handles never reach the
        // superclass.
        return event.visitIssueDetails(actionListener) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder[] createParts(View root) {
        // The preview comes first, then the user list, then the predefined list. The flag picks
        // the controller's list: false the account's own watchlists (removed after a
        // confirmation), true the predefined ones (a full swipe copies them). Both lists also get
        // the read-only flag.
        return new BaseViewHolder[]{
                new WatchListsConfigurationPreviewViewHolder(getContext(), root, this),
                new WatchListsConfigurationViewHolder(getContext(), root, this,
                        R.id.user_watchlists_list, createListHolder(false, R.layout.item_user_watchlist)),
                new WatchListsConfigurationViewHolder(getContext(), root, this,
                        R.id.predefined_watchlists_list, createListHolder(true, R.layout.item_predefined_watchlist))
        };
    }

    @Override public void onNotUpToDate() {
        showLoading();
    }

    @Override public void onUpToDate() {
        hideLoading();
    }

    /**
     * Returns true, consuming back, only while the slot holds a listener that can display or
     * update; an empty slot returns false.
     */
    @Override public boolean handleBack() {
        return pendingSelection.isActive();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_watchlists_configuration;
    }

    @Override
    public void onRemoved(List<WatchlistTO> removed, List<WatchlistTO> current, boolean initial) {
        notifyParts(new WatchListsChange(removed, WatchListsChange.ChangeType.REMOVE, initial));
    }

    @Override
    public void onUpdated(List<WatchlistTO> updated, List<WatchlistTO> current, boolean initial) {
        notifyParts(new WatchListsChange(updated, WatchListsChange.ChangeType.CHANGE, initial));
    }

    @Override
    public void onStart() {
        // Re-opens the gate; changes dropped while the screen was stopped are not replayed.
        gatedListener.setSuppressed(false);
    }

    @Override
    public void onStop() {
        // Editors are closed on stop only when the login manager asks for it; the notification
        // goes straight to the parts, not through the gate.
        if (getApp().getLoginManager().shouldCloseEditorsOnStop()) {
            notifyParts(WatchListsConfigurationViewHolder.CLOSE_EDITORS_PAYLOAD);
        }
        gatedListener.setSuppressed(true);
    }

    @Override
    protected ContentStateController getPresenter() {
        return toolbarBinder;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        dataSource.refresh();
        getEventBus().post(new ActivityHostScreen(this));
        // Adds this screen to the presenter's listeners again, undoing the removal made in
        // onInitialize.
        getWatchListStore().addListener(this);
    }

    protected int getCreateIconRes() {
        return R.drawable.ic_add;
    }

    protected WatchlistPresenter getWatchListStore() {
        // Looks up the presenter through the QuotesDataHolder config on every call instead of
        // caching it.
        return getConfig(QuotesDataHolder.class).getWatchlist();
    }
}
