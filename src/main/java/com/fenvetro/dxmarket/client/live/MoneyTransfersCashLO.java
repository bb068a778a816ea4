/*
 * Live subscription for cash data, seeded with an empty CashDataResponse and registered once per
 * id. Each request it builds has its dummy value set to "a", and saveToCache hands back the latest
 * snapshot as a CashDataResponse.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.moneytransfer.CashDataRequest;
import com.fenvetro.dxmarket.moneytransfer.CashDataResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class MoneyTransfersCashLO extends DependentLO {
	protected MoneyTransfersCashLO(String id) {
		super(id, new CashDataResponse());
	}

	/**
	 * Uses the fixed id "MoneyTransfersCashLO", so every caller of this overload shares one
	 * subscription.
	 */
	public static MoneyTransfersCashLO get(DataRegistry registry) {
		return get(registry, "MoneyTransfersCashLO");
	}

	public static MoneyTransfersCashLO get(DataRegistry registry, String id) {
		MoneyTransfersCashLO lo = (MoneyTransfersCashLO)registry.findSubscription(id);
		if (lo == null) {
			lo = new MoneyTransfersCashLO(id);
			registry.register(lo);
		}

		return lo;
	}

	/**
	 * Takes the base request and always stamps the dummy value "a" on it before returning it.
	 */
	@Override
	public synchronized ChangeRequest getCurrentRequest() {
		CashDataRequest request = (CashDataRequest)super.getCurrentRequest();

		request.setDummy("a");

		return request;
	}

	/**
	 * Unsynchronized, unlike getCurrentRequest; it returns whatever snapshot the base class holds
	 * at the moment of the call.
	 */
	public CashDataResponse saveToCache() {
		return (CashDataResponse)getSnapshot();
	}
}
