/*
 * Provides an infinite slider of ShortSellEnum items whose item views show localized sell-type
 * names. createAdapter builds an adapter with one ShortSellTextProvider. That provider gets its
 * ValueFormatter from the application component. The adapter hands the provider to every item
 * holder it creates, and each holder sets its title from describe when bound.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.shortsell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.orderissue.ShortSellEnum;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public class ShortSellSlider extends InfiniteSlider<ShortSellEnum> {

    public ShortSellSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SliderAdapter<ShortSellEnum> createAdapter(InfiniteSlider<ShortSellEnum> slider) {
        // The cast assumes the application context is a DXMarketApplication; otherwise creating
        // the adapter throws ClassCastException.
        return new ShortSellSliderAdapter(slider,
                new ShortSellTextProvider(((DXMarketApplication) slider.getContext().getApplicationContext()).getComponent().getValueFormatter()));
    }

    private static final class ShortSellSliderAdapter extends BaseSliderAdapter<ShortSellEnum> {

        /**
         * Shared by every holder this adapter creates.
         */
        private final ShortSellTextProvider textProvider;

        private ShortSellSliderAdapter(InfiniteSlider slider, ShortSellTextProvider textProvider) {
            super(slider);
            this.textProvider = textProvider;
        }

        @Override
        protected BaseViewHolder<ShortSellEnum> createHolder(Context context, View root) {
            // The adapter passes itself as the holder's EventListener.
            return new ShortSellItemViewHolder(context, root, this, textProvider);
        }
    }

    private static final class ShortSellItemViewHolder extends DefaultInfiniteSliderItemViewHolder {

        private final ShortSellTextProvider textProvider;

        private ShortSellItemViewHolder(Context context, View view, EventListener listener, ShortSellTextProvider textProvider) {
            super(context, view, listener);
            this.textProvider = textProvider;
        }

        public void bindShortSellType(ShortSellEnum shortSellEnum) {
            // The text is resolved against the holder's own context each time an item is bound.
            getTitleView().setText(textProvider.describe(getContext(), shortSellEnum));
        }

        @Override
        public void bindData(Object item) {
            // The cast assumes the adapter only holds ShortSellEnum items.
            bindShortSellType((ShortSellEnum) item);
        }
    }
}
