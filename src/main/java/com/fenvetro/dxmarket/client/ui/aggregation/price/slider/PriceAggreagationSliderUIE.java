/*
 * Drives the aggregation slider panel from its view model: the collapse state expands or collapses
 * a height-animated panel, and the aggregation type shows either the total view or the buy/sell
 * view while hiding the other. Both observers are registered in onModelSet against the holder's
 * lifecycle owner, so they stop with it; onStart then moves the type slider to the model's current
 * type.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price.slider;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.aggregation.price.PriceAggregationType;
import com.fenvetro.dxmarket.client.ui.aggregation.price.PriceAggregationTypeSlider;
import com.fenvetro.dxmarket.client.ui.misc.CollapsibleHeightAnimator;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;

public final class PriceAggreagationSliderUIE extends ViewHolder<PriceAggregationSliderViewModel> implements LifecycleObserver {

	private CollapsibleHeightAnimator collapsiblePanel;

	private View totalAggregation;

	private View buySellAggregation;

	private PriceAggregationTypeSlider typeSlider;

	@Override
	public void onStart() {
		// Re-syncs the slider on each start, since the observers below only toggle views and never
		// move the slider itself.
		typeSlider.setToItem(getModel().getAggregationType().getValue());
	}

	@Override
	protected void onModelSet() {
		getModel().getCollapseState().observe(getLifecycleOwner(), new ValueObserver<Boolean>() {

			public final void onCollapseChanged(boolean t) {
				if (t) {
					collapsiblePanel.expand();
				} else {
					collapsiblePanel.collapse();
				}
			}

			@Override
			public void onChanged(Boolean value) {
				// The value is unboxed here, so a null Boolean set on the collapse state would
				// throw a NullPointerException.
				onCollapseChanged(value);
			}
		});

		getModel().getAggregationType().observe(getLifecycleOwner(), new ValueObserver<PriceAggregationType>() {

			public final void onAggregationTypeChanged(PriceAggregationType it) {
				Intrinsics.checkParameterIsNotNull(it, "it");
				boolean isTotal;
				View view;
				// isTotal first sets the total view's visibility and is then reused as the flag
				// for the buy/sell view at the end: BUY_SELL gives total gone and buy/sell
				// visible, and TOTAL gives the reverse.
				switch (it) {
				case BUY_SELL:
					isTotal = false;
					ViewAnimationsKt.setVisibleOrGone(totalAggregation, isTotal, false, null, null);
					view = buySellAggregation;
					Intrinsics.checkExpressionValueIsNotNull(view, "buySellAggregation");
					isTotal = true;
					break;
				case TOTAL:
					isTotal = true;
					ViewAnimationsKt.setVisibleOrGone(totalAggregation, isTotal, false, null, null);
					view = buySellAggregation;
					Intrinsics.checkExpressionValueIsNotNull(view, "buySellAggregation");
					isTotal = false;

					break;
				default:
					// Any other type leaves both views as they are.
					return;
				}
				ViewAnimationsKt.setVisibleOrGone(view, isTotal, false, null, null);
			}

			@Override
			public void onChanged(PriceAggregationType value) {
				onAggregationTypeChanged(value);
			}
		});
	}

	protected PriceAggreagationSliderUIE() {
		super(null, null, null, null);
	}
}
