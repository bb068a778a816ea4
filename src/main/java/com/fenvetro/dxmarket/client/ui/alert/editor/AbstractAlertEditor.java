/*
 * Adapts the order text-watcher base to alert rows by casting every entry it receives to OrderRow
 * and routing labels, formatted values and input checks through three overridable hooks. Each hook
 * delegates to the row. Validation also applies the input: isValidValue writes the text into the
 * row via setInput and returns that call's result.
 */
package com.fenvetro.dxmarket.client.ui.alert.editor;

import android.content.Context;

import com.fenvetro.dxmarket.client.quote.OrderRow;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.AbstractOrderTextWatcher;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

/**
 * Text watcher that edits the value of an alert row.
 */
public abstract class AbstractAlertEditor extends AbstractOrderTextWatcher {

	public AbstractAlertEditor(Context context, EditTextFieldHolder labeledField, DropDownView presenter,
	        ValueFormatter formatter) {
		super(context, labeledField, presenter, formatter);
	}

	protected String getDisplayText(OrderRow row) {
		return row.getText();
	}

	@Override
	protected String formatValue(Object entry) {
		return getAlertValue((OrderRow) entry);
	}

	/**
	 * The boolean from row.setInput is what isValidValue reports, so overriding this hook changes
	 * both how input is stored and whether it counts as valid.
	 */
	protected boolean applyDisplayText(OrderRow row, String text) {
		return row.setInput(text);
	}

	@Override
	protected boolean isValidValue(Object entry, String input) {
		return applyDisplayText((OrderRow) entry, input);
	}

	protected String getAlertValue(OrderRow row) {
		return row.formatCurrentValue();
	}

	@Override
	protected String getLabel(Object entry) {
		return getDisplayText((OrderRow) entry);
	}

}
