/*
 * Live subscription for available collateral, seeded with an empty CollateralAvailableResponse and
 * registered once per id. Every request it builds flips its dummy value against the one in the
 * current snapshot's change, so consecutive requests carry different dummy values.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableRequest;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralAvailableResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class MoneyTransfersCollateralAvailableCashLO extends DependentLO {
	protected MoneyTransfersCollateralAvailableCashLO(String id) {
		super(id, new CollateralAvailableResponse());
	}

	/**
	 * Uses the class name as a fixed id, so callers of this overload share one instance.
	 */
	public static MoneyTransfersCollateralAvailableCashLO get(DataRegistry registry) {
		return get(registry, "MoneyTransfersCollateralAvailableCashLO");
	}

	public static MoneyTransfersCollateralAvailableCashLO get(DataRegistry registry, String id) {
		MoneyTransfersCollateralAvailableCashLO lo = (MoneyTransfersCollateralAvailableCashLO)registry.findSubscription(id);
		if (lo == null) {
			lo = new MoneyTransfersCollateralAvailableCashLO(id);
			registry.register(lo);
		}

		return lo;
	}

	/**
	 * Reads the dummy from the snapshot's change, not from the new request.
	 */
	@Override
	public synchronized ChangeRequest getCurrentRequest() {
		CollateralAvailableRequest request = (CollateralAvailableRequest)super.getCurrentRequest();

		// switch
		Object dummy = ((CollateralAvailableRequest)getSnapshot().getChange()).getDummy();
		// Example: a snapshot dummy of "a" gives "b"; "b" or any other value gives "a".
		request.setDummy(dummy.equals("a") ? "b" : "a");

		return request;
	}
}
