/*
 * Callback contract that binds a PageListener using a context and two offsets.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll;

import android.content.Context;

public interface ListenerBinder {

    void bind(PageListener listener, Context ctx, int dx, int dy);
}
