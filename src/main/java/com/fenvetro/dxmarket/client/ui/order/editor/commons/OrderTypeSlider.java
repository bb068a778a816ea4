/*
 * Provides a horizontally scrolling slider of OrderMessage items, with one title per order type.
 * createAdapter delegates to createSliderAdapter, which subclasses can override. The adapter
 * builds one OrderTypeSliderItemViewHolder per item layout. Each holder sets its title text from
 * the message's getText().
 */
package com.fenvetro.dxmarket.client.ui.order.editor.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.ui.order.editor.status.OrderMessage;

public class OrderTypeSlider extends InfiniteSlider<OrderMessage> {
    public OrderTypeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InfiniteSlider.SliderAdapter createAdapter(InfiniteSlider slider) {
        return createSliderAdapter(slider);
    }

    protected OrderTypeSliderFactory createSliderAdapter(InfiniteSlider<OrderMessage> slider) {
        // The adapter is given this slider rather than the slider parameter, so the argument is
        // not used here.
        return new OrderTypeSliderFactory(this);
    }

    private static class OrderTypeSliderFactory extends BaseSliderAdapter<OrderMessage> {
        private OrderTypeSliderFactory(InfiniteSlider listener) {
            super(listener);
        }

        @Override
        protected BaseViewHolder<OrderMessage> createHolder(Context context, View layout) {
            // The adapter itself is passed as the holder's event listener, so item events go back
            // through the adapter.
            return new OrderTypeSliderItemViewHolder(context, layout, this);
        }
    }

    private static class OrderTypeSliderItemViewHolder extends DefaultInfiniteSliderItemViewHolder {
        private OrderTypeSliderItemViewHolder(Context context, View layout, EventListener listener) {
            super(context, layout, listener);
        }

        public void bindOrderType(OrderMessage orderType) {
            getTitleView().setText(orderType.getText());
        }

        @Override
        public void bindData(Object model) {
            // Any model that is not an OrderMessage throws ClassCastException.
            bindOrderType((OrderMessage) model);
        }
    }
}
