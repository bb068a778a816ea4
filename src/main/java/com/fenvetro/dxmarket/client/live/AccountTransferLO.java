/*
 * Live subscription for account transfers, seeded with an empty AccountTransferResponse. get keeps
 * one instance per id in the registry, so callers asking for the same id share it.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.moneytransfer.AccountPayload;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.AccountTransferResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class AccountTransferLO extends BaseSubscription {

	protected AccountTransferLO(String id) {
		super(id, new AccountTransferResponse());
	}

	/**
	 * Looks up the id first and only constructs and registers a new instance when the registry has
	 * none, so a second call with the same id returns the first object.
	 */
	public static AccountTransferLO get(DataRegistry registry, String id) {
		AccountTransferLO lo = (AccountTransferLO)registry.findSubscription(id);
		if (lo == null) {
			lo = new AccountTransferLO(id);
			registry.register(lo);
		}

		return lo;
	}

	/**
	 * Returns the current request from the base subscription, cast to AccountPayload.
	 */
	public synchronized AccountPayload saveToCache() {
		return (AccountPayload)super.getCurrentRequest();
	}
}
