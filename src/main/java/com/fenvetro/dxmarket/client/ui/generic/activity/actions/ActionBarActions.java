/*
 * Routes user-action events for an action-bar activity to screens and order actions.
 * createEventHandler hands out one ActionDispatcher per controller, whose visit overloads each
 * react to one event type by showing fragments or dialogs on the host activity, running order
 * submit or edit actions, opening the search, or selecting an account. Data holders are fetched
 * from the application's data store before an action or screen uses them.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity.actions;

import com.fenvetro.dxmarket.client.actions.IndexedAction;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.account.event.AccountValueEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode;
import com.fenvetro.dxmarket.client.ui.generic.navigation.DefaultFragmentNavigationItem;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository;
import com.fenvetro.dxmarket.client.ui.order.actions.OrderEditAction;
import com.fenvetro.dxmarket.client.ui.order.actions.OrderSubmitAction;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorFragment;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.ui.order.events.OrderEditEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderTypeEvent;
import com.fenvetro.dxmarket.client.ui.quote.edit.EditWatchlistFragment;
import com.fenvetro.dxmarket.client.ui.quote.item.FlaggedQuoteItem;
import com.fenvetro.dxmarket.client.ui.quote.item.PlainQuoteItem;
import com.fenvetro.dxmarket.client.ui.quote.study.event.TagHolder;
import com.fenvetro.dxmarket.client.ui.quote.study.studyfragments.StudyFragmentBase;
import com.fenvetro.dxmarket.client.symbol.settings.DefaultSettingsProvider;
import com.fenvetro.dxmarket.client.ui.search.GlbSearchActivity;
import com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder;
import com.fenvetro.dxmarket.client.util.BaseStateListener;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.account.AccountChangeResponse;
import com.fenvetro.mobtr.core.DataSubscription;

/**
 * Base class for user actions visitors.
 *
 */
public class ActionBarActions<T extends AbstractActionBarActivity & ActivityController.ActivityHost> extends ActivityController<T> {
    protected static int DEFAULT_LIMIT = 100;

    public ActionBarActions(T activity) {
        super(activity);
    }

    /**
     * Created once with the controller and returned on every createEventHandler call, so all
     * events go through this one dispatcher.
     */
    private final ActionBarActions<T>.ActionDispatcher actionHandler = new ActionDispatcher();

    @Override
    public Visitor createEventHandler() {
        return actionHandler;
    }

    public void onStudyNavigation(DefaultFragmentNavigationItem n) {
        Instrument analysisInstrument = getApplication().getDataStore().get(InstrumentRepository.class).getAnalysisInstrument();
        // The prepared default fragment shares the data scope of the analysis instrument's symbol;
        // the item itself is shown by the navigation afterwards.
        linkOwner(n.prepareDefaultFragment(), analysisInstrument.getSymbol());
    }

    /**
     * Links the study model under the holder's tag before showing it on the activity; always
     * returns true.
     */
    protected boolean showStudy(TagHolder fragment, StudyFragmentBase model) {
        linkOwner(model, fragment.getTag());
        activity.showFragment(model);
        return true;
    }

    protected class ActionDispatcher extends ActivityController<T>.ActivityEventDispatcher {

        protected ActionDispatcher() {
            super();
        }

        /**
         * The only visit here that returns false, after passing the login request to the auth
         * listener.
         */
        @Override
        public boolean visit(LoginScreenEvent event) {
            getApplication().getAuthListener().onLoginRequested();
            return false;
        }

        /**
         * A marker node only schedules an update.
         */
        @Override
        public boolean visit(final MarkerNode marker) {
            scheduleUpdate();
            return true;
        }

        /**
         * The editor fragment is created up front but shown only when the submit action runs the
         * callback; the visit returns whatever submitOrder returns.
         */
        @Override
        public boolean visit(OrderTypeEvent event) {
            final OrderEditorFragment fragment = new OrderEditorFragment();

            return new OrderSubmitAction(
                    activity,
                    getApplication().getDataStore().get(OrderEditorDataHolder.class),
                    event.getOrderSettings(),
                    event.getPreferredOrderType()).submitOrder(new Runnable() {
                @Override
                public void run() {
                    activity.showFragment(fragment);
                }
            });
        }

        /**
         * The order id is stored in the details repository before the edit action is built. With a
         * model order, cancel() is called on it and the id of the returned object is stored, and
         * the action edits that order; without one, both the id and the action come from the
         * event's order settings.
         */
        @Override
        public boolean visit(OrderEditEvent event) {
            final OrderEditorFragment fragment = new OrderEditorFragment();
            Order order = event.getModel();

            OrderDetailsRepository d = getApplication().getDataStore().get(OrderDetailsRepository.class);
            d.setOrderId((order != null) ? order.cancel().getId() : event.getOrderSettings().getOrderId());

            return (order != null ?
                new OrderEditAction(activity, getApplication().getDataStore().get(OrderEditorDataHolder.class),order) :
                    new OrderEditAction(activity, getApplication().getDataStore().get(OrderEditorDataHolder.class),event.getOrderSettings())).editOrder(new Runnable() {
                @Override
                public void run() {
                    activity.showFragment(fragment);
                }
            });
        }

        /**
         * Shows the event's dialog on the activity's fragment manager under the tag
         * "order_confirmation".
         */
        @Override
        public boolean visit(DialogItem item) {
            item.getDialog().show(activity.getSupportFragmentManager(), "order_confirmation");
            return true;
        }

        /**
         * Any plain quote item opens the watchlist editor.
         */
        @Override
        public boolean visit(PlainQuoteItem event) {
            activity.showFragment(new EditWatchlistFragment());
            return true;
        }

        /**
         * Opens the search in watchlist mode: its picks go into the watchlist's selection, which
         * the search submits when it closes if the flag is set (a watchlist named just now).
         */
        @Override
        public boolean visit(FlaggedQuoteItem event) {
            // The search state and both data holders are all set up before the search activity is
            // started with the event's flag.
            getApplication().getSearchState().setMode(8);
            InstrumentSearchDataHolder searchDataHolder = getDataFor(InstrumentSearchDataHolder.class, null);
            searchDataHolder.setInstrumentSelector(new DefaultSettingsProvider());
            getApplication().registerConfig(searchDataHolder);
            getApplication().registerConfig(getDataFor(QuotesDataHolder.class, null));
            activity.startActivity(GlbSearchActivity.COMPANION.newWatchlistIntent(activity, event.isFlag()));
            return true;
        }

        @Override
        public boolean visit(AccountValueEvent event) {
            // The listener reads the account index from the action's snapshot and makes it the
            // session's selected account; the visit returns true once execute has been called.
            new IndexedAction(
                new DefaultPresenter(getApplication()), new BaseStateListener() {

                    @Override
                    public void dataChanged(DataSubscription sender) {
                        // The snapshot must be an AccountChangeResponse, or this cast throws.
                        AccountChangeResponse indexedValue = (AccountChangeResponse) sender.getSnapshot();
                        int index = indexedValue.getIndex();
                        getApplication().getSessionState().setSelectedAccount(index);
                    }
                },
                event.getValue()).execute();
            return true;
        }
    }
}
