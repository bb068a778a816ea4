/*
 * Base activity for instrument search screens. The _SEARCH_TYPE_KEY_ intent extra, set by the
 * static factories (4 search, 1 select, 3 order, 2 watchlist), picks the root fragment through the
 * abstract create methods. It also decides whether picking an item closes the screen. While the
 * activity exists it listens to state changes on the activity stack and finishes on a change into
 * mode 16. When it finishes it calls the application's releaseSearch.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate;
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions;
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent;

public abstract class SearchActivity extends AbstractActionBarActivity implements StateListener {

    /**
     * Action bar controller for the activity. It swaps in its own event visitor for item picks and
     * looks up data holders in the application first.
     */
    private static class SearchActivityDelegate extends ActionBarActions<SearchActivity> {
        // Selecting an item closes the screen unless it was opened for a watchlist.
        private final Visitor eventVisitor = new DelegatingEventVisitor(super.createEventHandler()) {
            @Override
            public boolean visit(SearchItemEvent event) {
                int searchType = SearchActivityDelegate.this.activity.getIntent().getIntExtra("_SEARCH_TYPE_KEY_", 0);
                // Types 4, 1 and 3 (search, select, order) close the activity, while type 2
                // (watchlist) and a missing extra read as 0 keep it open; the event counts as
                // handled either way.
                if (searchType == 4 || searchType == 1 || searchType == 3) {
                    SearchActivityDelegate.this.activity.finish();
                }
                return true;
            }
        };

        // Prefers data holders already registered with the application.
        @Override
        public <T extends DataHolder> T getDataFor(Class<T> cls, Object param) {
            // A holder registered in the application's map is returned as is; only when none is
            // registered for the class does the base lookup run.
            DataHolder dataHolder = (DataHolder) getApplication().getDataHolders().get(cls);
            if (dataHolder == null) {
                return super.getDataFor(cls, param);
            }
            return (T) dataHolder;
        }

        @Override
        public Visitor createEventHandler() {
            return this.eventVisitor;
        }

        SearchActivityDelegate(SearchActivity activity) {
            super(activity);
        }
    }

    protected abstract BaseFragment createSearchFragment(Bundle bundle);

    protected abstract BaseFragment createSelectFragment(Bundle bundle);

    protected abstract BaseFragment createWatchlistFragment(Bundle bundle);

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getActivityStack().addListener(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed on every destroy, since onCreate adds it again for a recreated
        // activity; search is released only when the activity is finishing.
        getApp().getActivityStack().removeListener(this);
        if (isFinishing()) {
            getApp().releaseSearch();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApp().hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        int newMode = StateModel.extractMode(newState);
        int oldMode = StateModel.extractMode(oldState);
        // The activity finishes only on a transition into mode 16, not on later state changes that
        // stay in that mode.
        if (oldMode != newMode && newMode == 16) {
            finish();
        }
    }

    @Override
    protected ActivityDelegate createFragmentStack() {
        // The fragment stack and the activity controller both come from overridable factories, so
        // a subclass can replace the stack manager or the action bar actions.
        return createStackManager();
    }

    protected ActionBarActions createActionBarActions() {
        return new SearchActivityDelegate(this);
    }

    @Override
    protected ActivityController createActivityController() {
        return createActionBarActions();
    }

    protected DashboardStackManager createStackManager() {
        return new DashboardStackManager(this) {
            @Override
            protected BaseFragment createRootFragment() {
                // Root creation is handed to createFragment, so the intent's search type decides
                // which fragment is created.
                return SearchActivity.this.createFragment();
            }
        };
    }

    protected static Intent newIntent(Context context, Class<? extends SearchActivity> activityClass) {
        return createIntent(context, activityClass, 4);
    }

    protected BaseFragment createFragment() {
        int type = getIntent().getIntExtra("_SEARCH_TYPE_KEY_", 0);
        // Type 2 gives the watchlist fragment and 4 the search fragment; every other value,
        // including 1, 3 and a missing extra read as 0, gives the select fragment.
        if (type == 2) {
            return createWatchlistFragment(getIntent().getExtras());
        }
        if (type == 4) {
            return createSearchFragment(getIntent().getExtras());
        }
        return createSelectFragment(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, whatever fragments are stacked.
        finish();
    }

    private static Intent createIntent(Context context, Class<? extends SearchActivity> activityClass, int type) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("_SEARCH_TYPE_KEY_", type);
        return intent;
    }

    protected static Intent newSelectIntent(Context context, Class<? extends SearchActivity> activityClass) {
        return createIntent(context, activityClass, 1);
    }

    protected static Intent newOrderIntent(Context context, Class<? extends SearchActivity> activityClass) {
        return createIntent(context, activityClass, 3);
    }

    protected static Intent newWatchlistIntent(Context context, Class<? extends SearchActivity> activityClass, boolean applyChangesOnExit) {
        Intent intent = createIntent(context, activityClass, 2);
        // This flag travels in the extras that createFragment passes on to the watchlist fragment.
        intent.putExtra("_APPLY_ON_EXIT_", applyChangesOnExit);
        return intent;
    }
}
