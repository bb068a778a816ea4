/*
 * Keeps the activity's screen stack in the fl_content container. onCreate binds the container once
 * and, when the back stack is empty, shows the root screen from createRootFragment. setScreen
 * swaps in another BaseFragment unless one of the same class is already shown. Screens go onto the
 * back stack tagged with their title, the root with "default", and onDestroy unwinds to that root
 * entry.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate;

public abstract class DashboardStackManager implements ActivityDelegate {
    protected AbstractActionBarActivity<?> activity;
    private int containerId;

    public DashboardStackManager(AbstractActionBarActivity<?> activity) {
        this.activity = activity;
    }

    private void replaceFragment(BaseFragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    private void replaceFragment(BaseFragment fragment, String tag, boolean animated) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // A current screen that disallows the back stack is popped first, so Back does not return
        // to it.
        if (isPoppable(getScreen())) {
            manager.popBackStack();
        }
        if (tag != null) {
            // An inclusive pop removes an earlier entry with the same tag and everything above it.
            // For example, opening a screen titled Orders again drops the old Orders entry before
            // the new one is added.
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager
                .beginTransaction();
        configureTransaction(transaction, animated);

        transaction.replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    protected abstract BaseFragment createRootFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // containerId stays 0 until the first call, so a second onCreate on the same manager
        // throws.
        if (containerId != 0) {
            throw new IllegalStateException("Dashboard stack manager is already initialized!");
        }
        this.containerId = R.id.fl_content;

        FragmentManager fm = activity.getSupportFragmentManager();
        // A restored activity already has back stack entries, so the root is added only on a fresh
        // start.
        if (fm.getBackStackEntryCount() == 0) {
            showDefault();
        }
    }

    protected void configureTransaction(FragmentTransaction transaction, boolean animated) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }


    @Override
    public void setScreen(BaseFragment screen) {
        if (isCurrent(screen)) {
            return;
        }
        replaceFragment(screen, screen.getTitle());
    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    public boolean isCurrent(BaseFragment fragment) {
        BaseFragment currentFragment = getScreen();
        // Compares classes only, so a new instance of the current screen's class is ignored even
        // if its arguments differ.
        return currentFragment != null
                && currentFragment.getClass().equals(fragment.getClass());
    }

    public void showDefault() {
        BaseFragment fragment = activity.getController().prepareScreen(createRootFragment());
        replaceFragment(fragment, "default", true);
    }

    public boolean isPoppable(BaseFragment screen) {
        return screen != null && !screen.isBackStackAllowed();
    }

    @Override
    public boolean isActive() {
        return getScreen() != null;
    }

    @Override
    public boolean isResumed() {
        // True while at most one entry, normally the root, is on the back stack.
        return activity.getSupportFragmentManager().getBackStackEntryCount() <= 1;
    }

    @Override
    public BaseFragment getScreen() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (BaseFragment) fragmentManager.findFragmentById(containerId);
    }

    @Override
    public void onDestroy() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Flag 0 pops everything above the default entry but keeps the root entry itself.
        fragmentManager.popBackStack("default", 0);
    }
}
