/*
 * Live subscription for transfer history details, seeded with an empty
 * MoneyTransfersHistoryResponse. Both constructors are private, so get is the only way to obtain
 * one, and it reuses any instance already registered under the id.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryResponse;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class TransferDetailsLO extends BaseSubscription {
	private TransferDetailsLO(String id) {
		this(id, new MoneyTransfersHistoryResponse());
	}

	private TransferDetailsLO(String id, UpdateResponse defaultResponse) {
		super(id, defaultResponse);
	}

	/**
	 * Creates and registers a subscription only on a registry miss, so one id maps to one shared
	 * object.
	 */
	public static TransferDetailsLO get(DataRegistry registry, String id) {
		TransferDetailsLO lo = (TransferDetailsLO) registry.findSubscription(id);
		if (lo == null) {
			lo = new TransferDetailsLO(id);
			registry.register(lo);
		}

		return lo;
	}
}
