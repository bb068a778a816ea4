/*
 * Binds an instrument-type slider and an optional description label to the instrument type kept
 * per screen in GlbAccountDataHolder. Moving the slider looks up the type at the new position,
 * rewrites the description and stores the type for this screen. Binding an account reads the
 * stored type back, refreshes the description and moves the slider to it. The screen passed in is
 * the key in both directions, so holders built with the same screen share one selection.
 */
package com.fenvetro.dxmarket.client.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class GlbInstrumentTypeViewHolder extends AbstractAccountViewHolder {

	private final InstrumentTypeSlider slider;
	private final TextView descriptionView;
	private final ValueFormatter formatter;
	private final GlbScreen screen;

	public GlbInstrumentTypeViewHolder(Context context, View view, EventListener listener,
									   ValueFormatter formatter, GlbScreen screen) {
		super(context, view, listener);
		this.formatter = formatter;
		this.screen = screen;
		// A missing slider fails at construction with the resource name, rather than later with a
		// null pointer.
		View sliderView = view.findViewById(R.id.instrument_type_slider);
		if (sliderView == null) {
			Context viewContext = view.getContext();
			throw new RuntimeException("View not found! "
					+ viewContext.getResources().getResourceName(R.id.instrument_type_slider));
		}
		// Guards the cast below, so a wrong view type fails with its class name.
		if (!(sliderView instanceof InstrumentTypeSlider)) {
			throw new RuntimeException("Wrong id. Found: " + sliderView.getClass().getCanonicalName());
		}
		this.slider = (InstrumentTypeSlider) sliderView;
		View descriptionView = view.findViewById(R.id.description);
		// the description view is optional, but must be a TextView when present
		if (descriptionView != null && !(descriptionView instanceof TextView)) {
			throw new RuntimeException("Wrong id. Found: " + descriptionView.getClass().getCanonicalName());
		}
		// May be null; updateDescription checks for that before writing.
		this.descriptionView = (TextView) descriptionView;
		this.slider.setRightArrow(view.findViewById(R.id.instrument_type_slider_right));
		this.slider.setLeftArrow(view.findViewById(R.id.instrument_type_slider_left));
		// The position indexes the adapter's item list, so it must lie within that list's size.
		this.slider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<InstrumentType>() {
			@Override
			public void onPositionChanged(InfiniteSlider<InstrumentType> slider, int position) {
				InstrumentType instrumentType = fetchInstrumentTypes().get(position);
				updateDescription(instrumentType);
				DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
				((GlbAccountDataHolder) dataHolder).putValue(instrumentType, screen);
			}
		});
	}

	private void updateDescription(InstrumentType instrumentType) {
		if (descriptionView != null) {
			final int descriptionTemplate;
			// The orders screen always uses the orders template. Other screens use a fixed text
			// for ALL and a per-type template otherwise. The formatted type label is passed as the
			// argument in every case.
			if (GlbScreen.ORDERS == screen) {
				descriptionTemplate = R.string.instrument_orders_instrument_type_description_template;
			} else if (InstrumentType.ALL == instrumentType) {
				descriptionTemplate = R.string.instrument_positions_all_types_description;
			} else {
				descriptionTemplate = R.string.instrument_positions_instrument_type_description_template;
			}
			descriptionView.setText(getString(descriptionTemplate, formatter.instrumentTypeLabel(getContext(), instrumentType)));
		}
	}

	private List<InstrumentType> fetchInstrumentTypes() {
		return slider.getAdapter().getItems();
	}

	public void bindAccount(AccountItem item) {
		DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
		InstrumentType instrumentType = ((GlbAccountDataHolder) dataHolder).getValue(screen);
		updateDescription(instrumentType);
		// Without an adapter the slider is left alone, but the description has already been
		// updated.
		if (slider.getAdapter() != null) {
			slider.setToItem(instrumentType);
		}
	}

	@Override
	public void bindData(Object data) {
		bindAccount((AccountItem) data);
	}
}
