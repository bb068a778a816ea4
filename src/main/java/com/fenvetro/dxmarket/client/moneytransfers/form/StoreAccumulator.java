/*
 * Sink for saved form values; flush marks the end of a batch of writes.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public interface StoreAccumulator {

	public void flush();

	public void put(FormField field, FieldValue value);

	public void setOwnAccount(boolean ownAccount);

}
