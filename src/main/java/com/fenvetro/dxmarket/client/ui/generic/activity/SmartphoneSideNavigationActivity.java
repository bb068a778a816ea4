/*
 * Phone variant of the side-navigation activity. It keeps one selected navigation item, builds its
 * fragment stack from that item, and switches when the drawer picks another item. Changes that
 * arrive at an awkward moment are deferred. A sign-in state change while paused sets
 * navigationPending, which onResume acts on. A showFragment call after state is saved is stored in
 * pendingRunnable and posted from onResumeFragments. The nested NavigationController builds the
 * root fragment from currentNavigation. SmartphoneMenuController serves as the activity
 * controller; it allows back and clears the menu directly while the drawer is open.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.account.session.BindingCallback;
import com.fenvetro.dxmarket.client.account.session.ConnectionBinding;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.live.UserInfoLO;
import com.fenvetro.dxmarket.client.ui.auth.login.LoginFragment;
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager;
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions;
import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentNavigationItem;
import com.fenvetro.dxmarket.auth.AuthActionTO;

public abstract class SmartphoneSideNavigationActivity extends SideNavigationActivity implements BindingCallback, ActivityController.ActivityHost {

    protected FragmentNavigationItem currentNavigation;

    protected FragmentNavigationItem initialNavigation;
    private boolean navigationPending = false;
    private boolean resumed = false;
    private boolean loginShown = false;
    protected Runnable pendingRunnable = null;

    protected FragmentNavigationItem createInitialNavigation() {
        return null;
    }

    protected ActionBarActions<? extends SmartphoneSideNavigationActivity> createMenuController() {
        return new SmartphoneMenuController(this);
    }

    protected DashboardStackManager createDashboardStackManager() {
        return new NavigationController(this);
    }

    @Override
    protected ActivityDelegate getFragmentStack() {
        return getStackManager();
    }

    @Override
    protected ActivityController createActivityController() {
        return createMenuController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A subclass must override createInitialNavigation to return an item, because setSelected
        // is called on the result here. currentNavigation is set before super.onCreate runs.
        initialNavigation = createInitialNavigation();
        currentNavigation = initialNavigation;
        initialNavigation.setSelected(true);
        super.onCreate(savedInstanceState);
        UserInfoLO.getDefault(getApp().getTransportRegistry()).getSessionData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        // On API 27 and higher, asks for sensor portrait orientation before resuming.
        if (Build.VERSION.SDK_INT >= 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onResume();
        resumed = true;
        // Carries out the navigation reset that onStateChanged only flagged while the activity was
        // paused.
        if (navigationPending) {
            switchNavigation(initialNavigation);
            navigationPending = false;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A fragment call stored by deferUntilResumed is posted rather than run inline, and the
        // field is cleared so the call runs only once.
        if (pendingRunnable != null) {
            handler.post(pendingRunnable);
            pendingRunnable = null;
        }
    }

    @Override
    protected ActivityDelegate createFragmentStack() {
        return createDashboardStackManager();
    }

    protected DashboardStackManager getStackManager() {
        return (DashboardStackManager) super.getFragmentStack();
    }

    /**
     * There are three cases. The already selected item resets its stack. An item that keeps
     * history pops the whole back stack, moves the selection and shows the stack's default screen.
     * Any other item pushes its new fragment without changing the selection. In every case the
     * drawer indicator is refreshed.
     */
    protected void switchNavigation(FragmentNavigationItem item) {
        if (currentNavigation != item) {
            if (item.getKeepHistory()) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate(
                            getSupportFragmentManager().getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                    );
                }
                currentNavigation.setSelected(false);
                currentNavigation = item;
                item.setSelected(true);
                getStackManager().showDefault();
            } else {
                showFragment(item.createFragment());
            }
        } else {
            getStackManager().onDestroy();
        }
        updateNavigationDrawer();
    }

    /**
     * After the selected item or the stack changed, the drawer indicator shows whether a screen
     * above the root can be popped.
     */
    protected void updateNavigationDrawer() {
        if (drawerToggle != null) {
            drawerToggle.animateIndicator(!getFragmentStack().isResumed());
        }
    }

    @Override
    public void updateActionBar() {
        super.updateActionBar();
        BaseFragment baseFragment = getStackManager().getScreen();
        // The logo shows while the left drawer is open or the screen shows search; the custom
        // title shows only while the drawer is closed and the screen has a custom title.
        getSupportActionBar().setDisplayUseLogoEnabled(drawerLayout.isDrawerOpen(Gravity.LEFT) || baseFragment.isSearchVisible());
        getSupportActionBar().setDisplayShowCustomEnabled(!drawerLayout.isDrawerOpen(Gravity.LEFT) && baseFragment.hasCustomTitle());
    }

    @Override
    public void visitFragment(FragmentNavigationItem item) {
        switchNavigation(item);
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Only a change of mode matters; state changes within the same mode are ignored.
        int oldMode = StateModel.extractMode(oldState);
        int newMode = StateModel.extractMode(newState);
        if (oldMode != newMode) {
            // mode 16 asks the user to sign in
            if (newMode == 16) {
                // While paused, the reset is only flagged here and is carried out in onResume.
                if (this.resumed) {
                    this.switchNavigation(initialNavigation);
                    if (!this.loginShown) {
                        showFragment(new LoginFragment());
                        loginShown = false;
                    }
                } else {
                    this.navigationPending = true;
                }
            }
        }
    }

    /**
     * Returns true and stores the runnable when the fragment manager has already saved its state,
     * because committing a transaction then throws. Only the most recent deferred runnable is
     * kept.
     */
    protected boolean deferUntilResumed(Runnable runnable) {
        if (getSupportFragmentManager().isStateSaved()) {
            pendingRunnable = runnable;
            return true;
        }
        return false;
    }

    @Override
    public void showFragment(final BaseFragment fragment) {
        // The deferred runnable calls showFragment again, so the saved-state check is repeated
        // when it is posted after resume.
        if (deferUntilResumed(new Runnable() {
            @Override
            public void run() {
                showFragment(fragment);
            }
        })) {
            return;
        }
        super.showFragment(fragment);
    }

    @Override
    public void onEvent(ConnectionBinding binding) {
    }

    @Override
    public void onAdded(AuthActionTO item) {
    }

    @Override
    public void onRemoved(AuthActionTO item) {
    }

    /**
     * Stack manager whose root screen is a new fragment from the current navigation item.
     */
    private class NavigationController extends DashboardStackManager {
        private NavigationController(SideNavigationActivity activity) {
            super(activity);
        }

        @Override
        protected BaseFragment createRootFragment() {
            return currentNavigation.createFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Empties the fragment back stack before the base setup, so the new stack starts from
            // its root alone.
            while (SmartphoneSideNavigationActivity.this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                SmartphoneSideNavigationActivity.this.getSupportFragmentManager().popBackStackImmediate();
            }
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * canGoBack always returns true here, and supportsScope simply uses the ActionBarActions
     * result.
     */
    protected static class SmartphoneMenuController extends
            ActionBarActions<SmartphoneSideNavigationActivity> {

        public SmartphoneMenuController(SmartphoneSideNavigationActivity activity) {
            super(activity);
        }

        @Override
        protected boolean supportsScope(Class<? extends DataHolder> holderClass) {
            return super.supportsScope(holderClass);
        }

        @Override
        public void clearMenu(BaseFragment fragment, Menu menu) {
            if (!activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                super.clearMenu(fragment, menu);
            } else {
                menu.clear();
            }
        }

        @Override
        public boolean canGoBack() {
            return true;
        }
    }
}
