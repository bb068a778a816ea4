package com.fenvetro.dxmarket.client.ui.generic.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

/**
 * Fragment that shows one screen: newViewController() makes it with the view, its view goes into
 * the fragment body, its events reach this fragment, and the fragment's lifecycle is handed on to
 * it through the *2 hooks.
 */
public abstract class BaseScreenFragment2 extends BaseFragment {
    private BaseScreen controller;
    private ViewGroup screenContainer;
    private BaseViewHolder[] viewHolders;
    private boolean loaded;

    protected abstract BaseScreen newViewController();

    protected BaseScreen getController() {
        return controller;
    }

    protected BaseViewHolder[] createViewHolders(View rootView) {
        return new BaseViewHolder[0];
    }

    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return getTitleRes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPostCreate();
    }

    protected void onPostCreate() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        controller = newViewController();
        controller.getEventBus().addListener(this);
        screenContainer = new FrameLayout(inflater.getContext());
        controller.attachTo(screenContainer);
        viewHolders = createViewHolders(screenContainer);
        for (BaseViewHolder holder : viewHolders) {
            getPerformer().addListener(holder);
        }
        loaded = false;
        return screenContainer;
    }

    /**
     * The screen adds its own items to the options menu, which the activity clears before each
     * preparation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (controller != null) {
            controller.onCreateMenu(menu);
        }
    }

    /**
     * The screen handles the items it added to the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return controller != null && controller.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (controller != null) {
            controller.onViewReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart2();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResume2();
    }

    @Override
    public void onPause() {
        onPause2();
        super.onPause();
    }

    @Override
    public void onStop() {
        onStop2();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (controller != null) {
            controller.hide(screenContainer);
            controller.getEventBus().removeListener(this);
            controller = null;
        }
        super.onDestroyView();
    }

    protected void onStart2() {
        if (controller != null) {
            controller.onStart();
        }
    }

    /**
     * The first resume after the view is made shows the screen (which loads its data); later ones
     * reload it.
     */
    protected void onResume2() {
        if (!loaded) {
            loaded = true;
            onFirstLoad();
        } else {
            onReload();
        }
    }

    protected void onPause2() {
    }

    protected void onStop2() {
        if (controller != null) {
            controller.onStop();
        }
    }

    protected void onFirstLoad() {
        if (controller != null) {
            controller.show(screenContainer);
        }
    }

    /**
     * A later resume (back from another activity, such as search) loads the screen's data again:
     * its onStop let go of the data that refreshData takes up.
     */
    protected void onReload() {
        if (controller != null) {
            controller.hide(screenContainer);
            controller.show(screenContainer);
        }
    }
}
