/*
 * Base for buy/sell holders that are built with no context, view or listeners, together with a
 * change callback type and a shared no-op instance of it.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.client.numeric.OrderStateBase;

public abstract class BuySellViewHolder extends GenericOrderViewHolder<OrderStateBase, Object> {

    protected BuySellViewHolder() {
        super(null, null, null);
    }

    public interface Callback {

        void onChanged(boolean showHint);

    }

    public static final Callback EMPTY_CALLBACK = new Callback() {

        @Override
        public void onChanged(boolean showHint) {}

    };

}
