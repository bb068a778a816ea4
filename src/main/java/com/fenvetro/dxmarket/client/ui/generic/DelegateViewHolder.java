/*
 * Forwards view ids, events, updates, conversion and binding to a wrapped BaseViewHolder, so the
 * wrapper behaves like the holder it was given.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import com.fenvetro.dxmarket.client.ui.generic.event.Event;

public class DelegateViewHolder<T> extends BaseViewHolder<T> {
    private BaseViewHolder<T> delegate;

    @Override
    public int[] getViewIds() {
        return delegate.getViewIds();
    }

    @Override
    public boolean onEvent(Event event) {
        return delegate.onEvent(event);
    }

    @Override
    public void applyUpdate(Object update) {
        delegate.applyUpdate(update);
    }

    @Override
    protected T convertUpdate(Object update) {
        return delegate.convertUpdate(update);
    }

    @Override
    public void bindData(T data) {
        delegate.bindData(data);
    }

    protected DelegateViewHolder(BaseViewHolder<T> delegate) {
        // The base receives no context, view or listener; each overridden member reads the
        // delegate instead.
        super(null, null, null);
        this.delegate = delegate;
    }
}
