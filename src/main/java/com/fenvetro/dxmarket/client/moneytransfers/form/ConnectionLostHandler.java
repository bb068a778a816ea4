/*
 * Listener that, on refresh, reports a lost connection to the transfer form presenter.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.actions.ListenerAdapter;

public class ConnectionLostHandler extends ListenerAdapter {
	private final TransferFormPresenter presenter;

	public ConnectionLostHandler(TransferFormPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * The base handling runs first, then the presenter clears its pending request and shows the
	 * connection error.
	 */
	@Override
	protected void onRefresh() {
		super.onRefresh();
		presenter.showConnectionError();
	}
}
