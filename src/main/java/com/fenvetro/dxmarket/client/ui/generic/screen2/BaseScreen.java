/*
 * Holds a screen's lazily created root view, its own event bus and a data-holder registry tied to
 * that bus. show adds the view unless attachTo already did, refreshes data and marks the screen
 * attached; hide undoes this only when attached, running onInitialize as its teardown step. Events
 * received are forwarded on the bus to every other listener.
 */
package com.fenvetro.dxmarket.client.ui.generic.screen2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.model.ErrorInfo;

/**
 *
 * Base class for UI representation. The root view is created lazily
 * and can be shown in, hidden from or attached to a parent view group.
 *
 */
public abstract class BaseScreen implements EventListener {

    private final EventRegistry eventBus = new EventDispatcher();
    private final Context context;
    /**
     * Runs during field initialization, before the constructor body sets context and before any
     * subclass field is set; eventBus is declared above, so it already exists when passed to the
     * registry.
     */
    private final DataHolderRegistry dataRepository = createConfigData();
    private boolean attached;
    private boolean externallyAttached;
    private boolean keepState;
    private View rootView;

    public BaseScreen(Context context) {
        this.context = context;
    }

    public boolean isAttached() {
        return attached;
    }

    public void onHide() {
    }

    protected abstract void onInitialize();

    public void onViewReady() {
    }

    public <T extends DataHolder> T getConfig(Class<T> configClass) {
        return dataRepository.getHolder(configClass);
    }

    public void onCreateMenu(Menu toolbarMenu) {
    }

    /**
     * The view then belongs to the caller's group: show and hide neither add nor remove it until
     * reset clears the flag.
     */
    public final void attachTo(ViewGroup rootView) {
        externallyAttached = true;
        rootView.addView(getView());
    }

    /**
     * Undefined errors are dropped; others go out on this screen's bus with the given code.
     */
    protected void postRequest(ErrorInfo error, int code) {
        if (!error.isUndefined()) {
            getEventBus().dispatch(new StyledMessage(this, code, error));
        }
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onEvent(Event event) {
        // Forwards to every listener except this screen, then always reports the event as handled.
        eventBus.dispatchExcept(this, event);
        return true;
    }

    public final void show(ViewGroup rootView) {
        if (!externallyAttached) {
            rootView.addView(getView());
        }
        refreshData();
        attached = true;
    }

    public final void hide(ViewGroup rootView) {
        if (!attached) {
            return;
        }
        // hide calls onInitialize, where DataScreen unsubscribes; attached is cleared last, so a
        // second hide returns at once.
        onInitialize();
        setKeepState(false);
        if (!externallyAttached) {
            rootView.removeView(getView());
        }
        attached = false;
    }

    public void onStart() {
    }

    public void setKeepState(boolean keep) {
        keepState = keep;
    }

    public void onStop() {
    }

    protected abstract void refreshData();

    protected DXMarketApplication getApp() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    protected abstract View createView();

    protected Context getContext() {
        return context;
    }

    public EventRegistry getEventBus() {
        return eventBus;
    }

    /**
     * Built on the first call and cached; reset drops the cache so the next call builds a new
     * view.
     */
    public final View getView() {
        if (rootView != null) {
            return rootView;
        }
        rootView = createView();
        return rootView;
    }

    protected DataHolderRegistry createConfigData() {
        return new UiDataHolderRegistry(this, eventBus);
    }

    public final void reset() {
        // attached is left unchanged here.
        externallyAttached = false;
        rootView = null;
    }
}
