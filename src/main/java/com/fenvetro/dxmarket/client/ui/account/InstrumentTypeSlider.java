/*
 * Slider over instrument types whose item list is fixed at construction from a styled boolean
 * attribute. It always lists STOCK and DERIVATIVES, and adds ALL when the attribute is true. The
 * adapter that holds these items is the one returned by createAdapter.
 */
package com.fenvetro.dxmarket.client.ui.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmobile.global.R;

import java.util.Arrays;

public final class InstrumentTypeSlider extends InfiniteSlider<InstrumentType> {

	public InstrumentTypeSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InstrumentTypeSlider);
		// If the attribute is absent it reads as false, so ALL is left out.
		boolean isAllTypesSupported = array.getBoolean(array.getIndex(0), false);
		// The result is already copied into a local, so the typed array can be recycled before it
		// is used.
		array.recycle();
		if (isAllTypesSupported) {
			getAdapter().setItems(Arrays.asList(InstrumentType.STOCK, InstrumentType.DERIVATIVES, InstrumentType.ALL));
		} else {
			getAdapter().setItems(Arrays.asList(InstrumentType.STOCK, InstrumentType.DERIVATIVES));
		}
	}

	@Override
	protected InfiniteSlider.SliderAdapter<InstrumentType> createAdapter(InfiniteSlider<InstrumentType> slider) {
		return new InstrumentTypeSlider2(this);
	}
}
