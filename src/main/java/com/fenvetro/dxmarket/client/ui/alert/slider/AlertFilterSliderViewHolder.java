/*
 * Binds the alert-status slider found in the root view to the filter kept in AlertsListDataHolder,
 * in both directions. Moving the slider writes the status at the new position into the data
 * holder, and binding the shared filterToken moves the slider back to the stored filter. The
 * constructor wires both arrows to the slider, and it throws if any of the three views is missing.
 */
package com.fenvetro.dxmarket.client.ui.alert.slider;

import com.fenvetro.dxmarket.res.R;
import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class AlertFilterSliderViewHolder extends SimpleViewHolder {
	/**
	 * Object.equals compares identity here, so only this exact instance makes bindData resync the
	 * slider.
	 */
	public final static Object filterToken = new Object();

	private final AlertFilterSlider slider;

	public AlertFilterSliderViewHolder(Context context, View root, EventListener listener) {
		super(context, root, listener);
		slider = (AlertFilterSlider) ViewUtils.findViewOrThrow(root, R.id.alertFilterSlider);
		slider.setLeftArrow(ViewUtils.findViewOrThrow(root, R.id.alertFilterLeftArrow));
		slider.setRightArrow(ViewUtils.findViewOrThrow(root, R.id.alertFilterRightArrow));

		slider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<AlertStatus>() {
			@Override
			public void onPositionChanged(InfiniteSlider<AlertStatus> slider, int position) {
				// The position indexes the adapter's item list, so it must fall within its four
				// entries; for example, position 1 sets the filter to TRIGGERED.
				AlertStatus filter = (AlertStatus) AlertFilterSliderViewHolder.this.slider.getAdapter().getItems().get(position);
				((AlertsListDataHolder)getConfigData(AlertsListDataHolder.class)).setFilter(filter);
			}
		});
	}

	@Override
	public void bindData(Object selectionToken) {
		// Any other token, including null, leaves the slider where it is.
		if (filterToken.equals(selectionToken)) {
			slider.setToItem(((AlertsListDataHolder)getConfigData(AlertsListDataHolder.class)).getFilter());
		}
	}
}
