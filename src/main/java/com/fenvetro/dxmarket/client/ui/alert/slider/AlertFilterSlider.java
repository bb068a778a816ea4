/*
 * Supplies an InfiniteSlider over alert statuses. createAdapter returns an inner adapter whose
 * fixed item list holds four statuses in a set order, and whose item holders show each status
 * through the label lookup in AlertTypeMapper. The adapter is an inner class, so each instance is
 * tied to the slider object that created it.
 */
package com.fenvetro.dxmarket.client.ui.alert.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.client.ui.alert.AlertTypeMapper;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.Arrays;
import java.util.List;

public class AlertFilterSlider extends InfiniteSlider<AlertStatus> {

	public AlertFilterSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SliderAdapter<AlertStatus> createAdapter(InfiniteSlider<AlertStatus> slider) {
		return new AlertFilterSliderAdapter(slider);
	}

	private class AlertFilterSliderAdapter extends BaseSliderAdapter<AlertStatus> {
		public AlertFilterSliderAdapter(InfiniteSlider slider) {
			super(slider);
		}

		/**
		 * Answers false for every list passed in, including an empty one.
		 */
		public boolean canSelect(List<AlertStatus> current) {
			return false;
		}

		@Override
		protected BaseViewHolder<AlertStatus> createHolder(final Context context, View view) {
			return new DefaultInfiniteSliderItemViewHolder(context, view, this) {
				@Override
				public void bindData(Object dataItem) {
					// The holder receives items as Object, and the cast expects the entries built
					// by createItems, so any other type fails with ClassCastException.
					bindAlertStatus((AlertStatus)dataItem);
				}
				public void bindAlertStatus(AlertStatus item) {
					getTitleView().setText(AlertTypeMapper.getTypeLabel(context, item));
				}
			};
		}

		@Override
		protected List<AlertStatus> createItems() {
			// This order is the slider's position order: position 0 is ACTIVE and position 3 is
			// EXPIRED, and the list from Arrays.asList is fixed-size.
			return Arrays.asList(AlertStatus.ACTIVE, AlertStatus.TRIGGERED, AlertStatus.CANCELLED, AlertStatus.EXPIRED);
		}
	}
}
