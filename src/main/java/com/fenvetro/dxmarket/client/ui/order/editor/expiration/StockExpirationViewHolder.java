/*
 * Expiration editor for stock orders: a bound ExpirationList fills the expiration-type slider, and
 * moving the slider passes the Expiration at the new position to changeOrderType on the order
 * being edited. The listener indexes the adapter's current items, so positions refer to the list
 * last set by onOpen.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.model.agreement2.ExpirationList;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.dxmarket.resources.R;

public class StockExpirationViewHolder<OT extends AbstractNumericField> extends AbstractGedikExpirationViewHolder {

	private ExpirationTypeSlider slider;

    public StockExpirationViewHolder(Context context, View rootView, EventListener callbacks, ValueFormatter quantityFormatter) {
    	super(context, rootView, callbacks, quantityFormatter);
        slider = (ExpirationTypeSlider) ViewUtils.findView(rootView, R.id.expiration_type_slider);
        // Looks the item up by position in the adapter's items, so the position must be within the
        // list set by onOpen.
        slider.setOnPositionChangedListener(new InfiniteSlider.PositionListener<Expiration>() {
            @Override
            public void onPositionChanged(InfiniteSlider<Expiration> slider, int position) {
                Expiration t = (Expiration) slider.getAdapter().getItems().get(position);
                getOrderItem().changeOrderType(t);
            }
        });
        // The slider is given the layout's arrow views for left and right.
        slider.setLeftArrow(ViewUtils.findView(rootView, R.id.expiration_left_arrow));
        slider.setRightArrow(ViewUtils.findView(rootView, R.id.expiration_right_arrow));
    }
    
    public void onOpen(ExpirationList expirationList){
        // Unlike the futures holder there is no null check, so the slider must be found in the
        // constructor.
        slider.getAdapter().setItems(toExpirationList(expirationList.getExpirations()));
    }

	@Override
	public void bindData(Object data) {
        // Data must be an ExpirationList, otherwise the cast throws.
        ExpirationList expiration = (ExpirationList)data;
        onOpen(expiration);
	}
}
