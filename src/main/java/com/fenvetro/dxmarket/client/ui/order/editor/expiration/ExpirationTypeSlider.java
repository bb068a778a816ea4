/*
 * Horizontal infinite slider of Expiration values whose adapter creates item holders that label
 * each value through one OrderStatusLabelProvider. The adapter is given the slider and passes
 * itself to each holder as event listener, so item events go back through the adapter.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider;
import com.fenvetro.dxmarket.orderissue.Expiration;

public class ExpirationTypeSlider extends InfiniteSlider<Expiration> {

    public ExpirationTypeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InfiniteSlider.SliderAdapter<Expiration> createAdapter(InfiniteSlider<Expiration> slider) {
        return new Adapter(this);
    }

    /**
     * Item holder that shows an Expiration as its title text; bindData casts the slider's data to
     * Expiration before binding.
     */
    private static class ItemViewHolder extends DefaultInfiniteSliderItemViewHolder {

        private ItemViewHolder(Context ctx, View itemView, EventListener callbacks, OrderStatusLabelProvider formatter) {
            super(ctx, itemView, callbacks);
            this.formatter = formatter;
        }

        private final OrderStatusLabelProvider formatter;

        /**
         * The label comes from formatter.describe with the holder's context, so the wording
         * follows that provider and the current resources.
         */
        public void bindItem(Expiration type) {
            getTitleView().setText(formatter.describe(getContext(), type));
        }

        @Override
        public void bindData(Object data) {
            bindItem((Expiration) data);
        }
    }

    private static class Adapter extends BaseSliderAdapter<Expiration> {

        /**
         * Static, so every adapter and holder of every slider uses this one provider.
         */
        private static final OrderStatusLabelProvider sharedFormatter = new OrderStatusLabelProvider();

        private Adapter(InfiniteSlider slider) {
            super(slider);
        }

        @Override
        protected BaseViewHolder<Expiration> createHolder(Context ctx, View view) {
            // The adapter itself is the holder's event listener.
            return new ItemViewHolder(ctx, view, this, sharedFormatter);
        }
    }
}
