/*
 * Abstract activity that shows one account section on the whole screen; the section comes from an
 * int intent extra, and subclasses supply the fragments. Its helper sends order, order-list and
 * quote events back to the opening screen: it stores the event in FullScreenDataHolder and
 * finishes with result 106. A disabled account item also closes the screen, but leaves no stored
 * event. While the activity is resumed it listens to state changes and closes when the mode
 * switches to 16.
 */
package com.fenvetro.dxmarket.client.ui.account.fullscreen;

import android.content.Intent;

import com.fenvetro.dxmarket.client.arch.OreoOrientationKludge;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.ui.account.AccountListItem;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate;
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions;
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry;
import com.fenvetro.dxmarket.client.ui.order.events.OrderEditEvent;
import com.fenvetro.dxmarket.client.ui.order.events.OrderTypeEvent;
import com.fenvetro.dxmarket.client.ui.quote.QuoteListItem;
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder;

public abstract class AccountFullScreenActivity extends AbstractActionBarActivity implements StateListener {
    private OreoOrientationKludge orientationKludge = new OreoOrientationKludge(this);

    /**
     * Action-bar controller for this activity; it intercepts events and prefers config-cache data
     * over the base data lookup.
     */
    private static class AccountFullScreenHelper extends ActionBarActions<AccountFullScreenActivity> {
        AccountFullScreenHelper(AccountFullScreenActivity activity) {
            super(activity);
        }

        // Stores the event for the opening screen and closes with result code 106 so that it replays the event
        private void handleUiEvent(Event event) {
            getApplication().getDataStore().get(FullScreenDataHolder.class).setUiEvent(event);

            // setResult comes before finish so the opening fragment receives 106 and replays the
            // stored event.
            activity.setResult(106);
            activity.finish();
        }

        /**
         * This field initializer runs after super(activity), so the base handler exists; events
         * not overridden below go to that handler.
         */
        private Visitor eventHandler = new DelegatingEventVisitor(super.createEventHandler()) {
            @Override
            public boolean visit(OrderTypeEvent event) {
                handleUiEvent(event);
                return true;
            }

            @Override
            public boolean visit(OrderEditEvent event) {
                handleUiEvent(event);
                return true;
            }

            @Override
            public boolean visit(OrderListEntry entry) {
                handleUiEvent(entry);
                return true;
            }

            @Override
            public boolean visit(QuoteListItem quoteEvent) {
                handleUiEvent(quoteEvent);
                return true;
            }

            @Override
            public boolean visit(AccountListItem event) {
                // Enabled items are consumed and do nothing here; a disabled item closes the
                // screen without setting result 106.
                if (!event.isEnabled()) {
                    activity.finish();
                }
                return true;
            }

            @Override
            public boolean visit(TypedNode source) {
                // Typed nodes get the data of their type, with this visitor as the owner.
                source.setData(getDataFor(source.getType(), this));
                return true;
            }
        };

        @SuppressWarnings("unchecked")
        @Override
        public <T extends DataHolder> T getDataFor(Class<T> clazz, Object markerParameter) {
            // The config cache is checked first; a non-null cached holder of the class is
            // returned, and only a miss falls back to the base lookup.
            T data = (T) getApplication().getConfigCache().get(clazz);
            if (data != null) {
                return data;
            }
            return super.getDataFor(clazz, markerParameter);
        }

        @Override
        public Visitor createEventHandler() {
            return eventHandler;
        }
    }

    /**
     * Called lazily when the stack manager builds its root fragment; a missing extra reads as -1
     * and throws.
     */
    private BaseFragment resolveFullScreenFragment() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("__FULLSCREEN_DATA_TYPE__", -1);
        if (type == -1) {
            throw new IllegalArgumentException("Data type does not provided");
        }

        // The data type extra selects the section shown on the whole screen
        switch (type) {
            // For example, an extra of 2 builds the orders fragment.
            case 1:
                return createPortfolioFragment();
            case 2:
                return createOrdersFragment();
            case 3:
                return createWatchlistFragment();
            case 4:
                return createBrokerCustodyFragment();
            case 5:
                return createModelPortfolioFragment();
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    protected abstract BaseFragment createPortfolioFragment();

    protected abstract BaseFragment createModelPortfolioFragment();

    /**
     * The root fragment is resolved from the intent only when the stack manager asks for it.
     */
    protected DashboardStackManager createDataProvider() {
        return new DashboardStackManager(this) {
            @Override
            protected BaseFragment createRootFragment() {
                return resolveFullScreenFragment();
            }
        };
    }

    @Override
    public void onStateChanged(int oldModel, int newModel) {
        // Both models are reduced to their mode before comparing.
        int moden = StateModel.extractMode(newModel);
        int mode = StateModel.extractMode(oldModel);

        // Closes only when the mode changes into 16; old 16 and new 16 does nothing.
        if (mode != moden && moden == 16) {
            finish();
        }
    }

    protected abstract BaseFragment createWatchlistFragment();

    protected abstract BaseFragment createOrdersFragment();

    protected abstract BaseFragment createBrokerCustodyFragment();

    protected ActionBarActions<AccountFullScreenActivity> createHelper() {
        return new AccountFullScreenHelper(this);
    }

    @Override
    protected ActivityController createActivityController() {
        return createHelper();
    }

    @Override
    protected ActivityDelegate createFragmentStack() {
        return createDataProvider();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here, and adding it back in onResume, limits state-change
        // callbacks to the resumed period.
        getApp().getSessionMonitorField().pause();

        getApp().getActivityStack().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().getSessionMonitorField().resume();
        getApp().getActivityStack().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
