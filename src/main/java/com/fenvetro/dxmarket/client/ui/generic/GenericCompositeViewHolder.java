/*
 * Fans each update out to a set of child holders: applyUpdate first handles it through the base
 * class, then passes the same object to every child. The children come from createViewHolders,
 * which initViewHolders calls with the context view, the constructor's listener and the extra
 * arguments.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

/**
 * Lightweight implementation of the Composite pattern.
 *
 * Each overridden method delegate its invocation to the BaseViewHolder
 * collection.
 */
public abstract class GenericCompositeViewHolder<T> extends BaseViewHolder<T> {
    private BaseViewHolder<?>[] viewHolders;
    private final View rootView;
    private final EventListener listener;
    private final Object[] args;
    protected View contextView;

    public GenericCompositeViewHolder(Context context, View view,
        EventListener listener, boolean initImmediately, Object... args) {
        super(context, view, listener);
        this.rootView = view;
        this.listener = listener;
        this.args = args;
        // Passing false defers child creation so a subclass can set its fields first, because
        // otherwise findContextView and createViewHolders would run inside this constructor;
        // applyUpdate then needs initViewHolders to have been called.
        if (initImmediately) {
            initViewHolders();
        }
    }

    protected abstract BaseViewHolder<?>[] createViewHolders(Context context, View view,
        EventListener listener, Object[] args);

    @Override
    public void applyUpdate(Object updateObject) {
        super.applyUpdate(updateObject);
        for (BaseViewHolder<?> vh : viewHolders) {
            vh.applyUpdate(updateObject);
        }
    }

    public final void initViewHolders() {
        // initialize context view;
        View contextView = findContextView();
        this.contextView = contextView == null ? rootView : contextView;
        viewHolders = createViewHolders(getContext(), this.contextView, listener, args);
    }

    protected View findContextView() {
        return null;
    }
}
