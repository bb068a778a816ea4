/*
 * Start and stop contract; start takes a listener, context, offsets and multiplier.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll;

import android.content.Context;

public interface ScrollController {
    void start(SelectionListener listener, Context ctx, int dx, int dy, float xmult);
    void stop();
}
