/*
 * RecyclerView item holder that gives each item view its own event dispatcher, state manager and
 * registry of data holders. The constructor builds the state manager through the overridable
 * createStateManager, then the dispatcher, then a UI data holder registry tied to this holder and
 * that dispatcher. It then adds the owner as a listener, so events dispatched from the holder
 * reach the owner. Subclasses fill the view from an item in bind, and onEvent relays incoming
 * events through the dispatcher.
 */
package com.fenvetro.dxmarket.client.ui.generic.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;

@Deprecated
public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements EventListener {
    private final Context context;
    private final EventListener owner;
    private final StateManager stateManager;
    private final EventRegistry performer;
    private final DataHolderRegistry dataHolders;

    public BaseViewHolder2(Context context, View itemView, EventListener owner) {
        super(itemView);

        // createStateManager runs before context and owner are assigned and before any subclass
        // field is initialized, so an override must not read getContext() or its own fields.
        this.stateManager = createStateManager();
        this.performer = new EventDispatcher();
        this.dataHolders = new UiDataHolderRegistry(this, performer);

        this.context = context;
        this.owner = owner;
        getPerformer().addListener(owner);
    }

    protected float getDimension(int dimen) {
        return getContext().getResources().getDimension(dimen);
    }

    public <DH extends DataHolder> DH getDataHolder(Class<? extends DH> holderClass) {
        return dataHolders.getHolder(holderClass);
    }

    protected String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public abstract void bind(T item);

    @Override
    public boolean onEvent(Event event) {
        // The dispatcher is told to skip this holder, so a received event is passed on to the
        // other listeners, such as the owner.
        return performer.dispatchExcept(this, event);
    }

    protected StateManager createStateManager() {
        return new StateManager();
    }

    public Context getContext() {
        return context;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    public DXMarketApplication getApp() {
        // Throws ClassCastException if the application context is not a DXMarketApplication.
        return (DXMarketApplication) getContext().getApplicationContext();
    }

    public EventRegistry getPerformer() {
        return performer;
    }
}
