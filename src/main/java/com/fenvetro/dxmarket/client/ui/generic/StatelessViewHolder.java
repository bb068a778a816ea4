/*
 * Raw-typed BaseViewHolder whose conversion and binding run through two final hooks: convertUpdate
 * calls extractState, and bindData casts the value to kotlin Unit and passes it to onStateChanged.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.view.View;

import kotlin.Unit;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

/**
 * Helper class for view holders with no own state.
 */
public abstract class StatelessViewHolder extends BaseViewHolder {
    public StatelessViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
    }

    public final void onStateChanged(Unit newState) {
    }

    @Override
    public Object convertUpdate(Object object) {
        return extractState(object);
    }

    @Override
    public void bindData(Object data) {
        onStateChanged((Unit) data);
    }

    protected final Unit extractState(Object updateObj) {
        return null;
    }
}
