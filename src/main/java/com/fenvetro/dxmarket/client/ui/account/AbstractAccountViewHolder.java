/*
 * Base view holder that turns incoming update objects into the account entry for the session's
 * currently selected account. convertUpdate hands each update to toAccountData, which pulls an
 * account list out of one of three response types and searches it with
 * AccountDataHolder.findAccountById.
 */
package com.fenvetro.dxmarket.client.ui.account;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.account.AccountsResponse;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.position.AccountUpdate;
import com.fenvetro.mobtr.api.ElementList;

public abstract class AbstractAccountViewHolder extends BaseViewHolder {

	public AbstractAccountViewHolder(Context context, View view, EventListener listener) {
		super(context, view, listener);
	}

	/**
	 * The selected account id is read from session state on every call, so a change of selection
	 * applies from the next update on.
	 */
	protected AccountItem toAccountData(Object value) {
		DXMarketApplication app = getDashboardApplication();
		int accountId = app.getSessionState().getSelectedAccount();
		ElementList accounts;

		if (value instanceof AccountUpdate) {
			accounts = ((AccountUpdate) value).getElements();
		} else if (value instanceof com.fenvetro.dxmarket.orderissue.OrdersResponse) {
			accounts = ((com.fenvetro.dxmarket.orderissue.OrdersResponse) value).getAccounts();
		} else if (value instanceof AccountsResponse) {
			accounts = ((AccountsResponse) value).getAccounts();
		} else {
			// Any other type, null included, yields null rather than an error.
			return null;
		}
		// Also null when the list holds no account with the selected id.
		return AccountDataHolder.findAccountById(accounts, accountId);
	}

	@Override
	public Object convertUpdate(Object value) {
		return toAccountData(value);
	}
}
