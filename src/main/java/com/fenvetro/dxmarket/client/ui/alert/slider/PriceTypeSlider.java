/*
 * Provides an InfiniteSlider over three price types, LAST, ASK and BID, each shown through a
 * localized string resource. createAdapter goes through the protected factory
 * createPriceTypeAdapter, so a subclass can override that single method to supply its own adapter.
 * The adapter is a static nested class, so it holds no hidden reference to the enclosing slider
 * beyond the one passed to it.
 */
package com.fenvetro.dxmarket.client.ui.alert.slider;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.Arrays;
import java.util.List;

public class PriceTypeSlider extends InfiniteSlider<PriceType> {
	public PriceTypeSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SliderAdapter createAdapter(InfiniteSlider slider) {
		return createPriceTypeAdapter(slider);
	}

	/**
	 * Hook called by createAdapter; it builds a new adapter on each call.
	 */
	protected PriceTypeAdapter createPriceTypeAdapter(InfiniteSlider<PriceType> slider) {
		return new PriceTypeAdapter(slider);
	}

	private static class PriceTypeAdapter extends BaseSliderAdapter<PriceType> {
		public PriceTypeAdapter(InfiniteSlider slider) {
			super(slider);
		}

		/**
		 * Answers false for every list, including an empty one.
		 */
		public boolean canSelect(List<PriceType> current) {
			return false;
		}

		@Override
		protected BaseViewHolder<PriceType> createHolder(final Context context, View view) {
			return new DefaultInfiniteSliderItemViewHolder(context, view, this) {
				@Override
				public void bindData(Object dataItem) {
					bindPriceType((PriceType)dataItem);
				}

				// Maps each listed type to its string resource by identity comparison. Any type
				// outside these three, or null, throws IllegalArgumentException before the title
				// is set, so adding a type to createItems needs a branch here as well.
				public void bindPriceType(PriceType item) {
					String typeName;
					if (item == PriceType.LAST) {
						typeName = context.getString(R.string.priceTypeLast);
					}
					else if (item == PriceType.ASK) {
						typeName = context.getString(R.string.priceTypeAsk);
					}
					else if (item == PriceType.BID) {
						typeName = context.getString(R.string.priceTypeBid);
					}
					else {
						throw new IllegalArgumentException("item");
					}

					getTitleView().setText(typeName);
				}
			};
		}

		@Override
		protected List<PriceType> createItems() {
			// Position order of the slider: 0 is LAST, 1 is ASK and 2 is BID.
			return Arrays.asList(PriceType.LAST, PriceType.ASK, PriceType.BID);
		}
	}
}
