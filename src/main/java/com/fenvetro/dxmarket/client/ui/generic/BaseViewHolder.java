/*
 * Wraps a view for holders that bind data pushed to them. Each holder owns a listener registry
 * that holds itself plus an optional outside listener, and onEvent forwards each event to the
 * other members. applyUpdate sorts what it receives: the two marker objects trigger onShow or
 * onHide, and anything else goes through convertUpdate and, when non-null, bindData.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;

/**
 * Base class for custom view wrappers.
 */
public abstract class BaseViewHolder<T> implements EventListener {
    /**
     * The markers are matched by identity, so only these exact instances trigger onShow and
     * onHide; any other object goes to convertUpdate.
     */
    public static final Object SHOW_MARKER = new Object();
    public static final Object HIDE_MARKER = new Object();

    private final Context context;
    private final StateManager helper;
    private final EventRegistry listeners = new EventDispatcher();
    private final DataHolderRegistry configData = new UiDataHolderRegistry(this, listeners);

    public BaseViewHolder(Context context, View view, EventListener listener) {
        this.context = context;
        // createHelper is called from the constructor, so an override runs before the subclass's
        // own fields are initialized and must not rely on them.
        this.helper = createHelper();
        // The holder belongs to its own registry; onEvent uses dispatchExcept to skip it and reach
        // the rest, such as the listener passed in.
        getListeners().addListener(this);
        if (listener != null) {
            getListeners().addListener(listener);
        }
    }

    protected DXMarketApplication getDashboardApplication() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    public int[] getViewIds() {
        return null;
    }

    public <DH extends DataHolder> DH getConfigData(Class<? extends DH> holderType) {
        return configData.getHolder(holderType);
    }


    protected String getString(int id, Object... params) {
        return getContext().getString(id, params);
    }

    @Override
    public boolean onEvent(Event event) {
        return listeners.dispatchExcept(this, event);
    }

    public void applyUpdate(Object object) {
        if (SHOW_MARKER == object) {
            onShow();
        } else if (HIDE_MARKER == object) {
            onHide();
        } else {
            T data = convertUpdate(object);
            // When conversion returns null, the update is dropped and nothing is bound.
            if (data == null) {
                return;
            }
            bindData(data);
        }
    }

    protected int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * The default throws, so any holder that receives data updates, not just the markers, has to
     * override this.
     */
    protected T convertUpdate(Object object) {
        throw new UnsupportedOperationException(
                getClass().getName() + " doesn't support setDataFromUpdate! " + "Update object: "
                        + object);
    }

    protected ColorStateList getColorStateList(int id) {
        return getContext().getResources().getColorStateList(id);
    }

    public abstract void bindData(T data);

    protected int getDimensionPixelSize(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    protected StateManager createHelper() {
        return new StateManager();
    }

    protected Context getContext() {
        return context;
    }

    public StateManager getHelper() {
        return helper;
    }

    public EventRegistry getListeners() {
        return listeners;
    }
}
