/*
 * Source of the validation message texts used by the form validators.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public interface ValidationMessages {
	String checkField(String value);

	String getEmptyMessage();

	String getInvalidMessage();

	String validate(String value);
}
