/*
 * Source of saved form values: loadTo fills a given accumulator, and getStoreAccumulator supplies
 * one to save into.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public interface StoreLoader {
	StoreAccumulator getStoreAccumulator();

	void loadTo(StoreAccumulator store);
}
