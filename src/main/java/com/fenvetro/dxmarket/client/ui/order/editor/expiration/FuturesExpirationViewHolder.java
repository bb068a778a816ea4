/*
 * Expiration editor for futures orders: a bound ExpirationList fills the expiration slider, and
 * the chosen date shows as dd/MM/yyyy text. It implements OnDateSetListener but formats the
 * order's stored quantity as epoch milliseconds rather than the dialog's arguments; as the date
 * listener of an ExpirationPickerListener, which stores the quantity before forwarding, it shows
 * the new date.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.model.agreement2.ExpirationList;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FuturesExpirationViewHolder<OT extends AbstractNumericField> extends AbstractGedikExpirationViewHolder implements DatePickerDialog.OnDateSetListener {
	
	/**
	 * Static, so its locale is the default at class load and the pattern is shared by all
	 * instances.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	
	private ExpirationTypeSlider slider;
	private ExpirationList expiration;
	private TextView dateView;
	
	private void updateDateText() {
		// Reads the date from the shared order editor model, so the text shows whatever quantity
		// is stored, including zero as the epoch.
		dateView.setText(DATE_FORMAT.format(new Date(getOrderItem().getQuantity())));
	}
	
    /**
     * With no slider nothing happens, and the list is not even kept in the expiration field.
     */
    public void onOpen(ExpirationList expirationList){
        if (slider != null) {
        	expiration = expirationList;
            slider.getAdapter().setItems(toExpirationList(expirationList.getExpirations()));
        }
    }
	
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        updateDateText();
	}

	@Override
	public void bindData(Object data) {
        // Data must be an ExpirationList, otherwise the cast throws.
        ExpirationList expiration = (ExpirationList)data;
        onOpen(expiration);
	}

	public FuturesExpirationViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter) {
		super(context, view, listener, formatter);
		slider = (ExpirationTypeSlider) ViewUtils.findView(view, R.id.order_editor_time_in_force_expiration_slider);
		dateView = (TextView) ViewUtils.findView(view, R.id.order_editor_expiration_date);
	}
}
