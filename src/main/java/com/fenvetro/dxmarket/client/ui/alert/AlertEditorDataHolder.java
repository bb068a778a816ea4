/*
 * Keeps an alert draft, held as a QuoteBook, in a DataHolder built from the application;
 * setAlertDraft replaces it without a null check.
 */
package com.fenvetro.dxmarket.client.ui.alert;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.quote.QuoteBook;

public class AlertEditorDataHolder extends DataHolder {

	private QuoteBook alertDraft;

	public AlertEditorDataHolder(DXMarketApplication application) {
		super(application);
	}

	public void setAlertDraft(QuoteBook alertDraft) {
		this.alertDraft = alertDraft;
	}
}
