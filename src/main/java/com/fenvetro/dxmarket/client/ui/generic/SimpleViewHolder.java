package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

/**
 * Empty implementation of the BaseViewHolder. Can be
 * used as a simple action listener.
 */
public class SimpleViewHolder extends BaseViewHolder<Object> {
    /**
     * Its data handling is a pass-through with an empty bindData, so it only reacts to events and
     * the show and hide markers.
     */
    public SimpleViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
    }

    @Override
    protected Object convertUpdate(Object object) {
        return object;
    }

    @Override
    public void bindData(Object data) {

    }
}
