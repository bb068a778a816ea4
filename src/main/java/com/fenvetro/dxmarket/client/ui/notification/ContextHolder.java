/*
 * Mutable holder for an Android Context, so objects built once can read whatever context was last
 * set through setContext.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.content.Context;

public class ContextHolder {

    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
