/*
 * Base for message listeners that need an Android Context; it keeps the one given at construction
 * for subclasses to use.
 */
package com.fenvetro.dxmarket.client.analytics;

import android.content.Context;

import com.fenvetro.dxmarket.client.messaging.AbstractMessageListener;

public abstract class ContextTracker extends AbstractMessageListener {
    private final Context context;

    protected ContextTracker(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
