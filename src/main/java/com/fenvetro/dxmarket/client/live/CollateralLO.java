/*
 * Live subscription for collateral actions, seeded with an empty CollateralActionResponse.
 * Instances are shared per id through the registry, and the current request is exposed as a
 * CollateralActionRequest.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionRequest;
import com.fenvetro.dxmarket.moneytransfers.collateral.CollateralActionResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class CollateralLO extends BaseSubscription {

	protected CollateralLO(String id) {
		super(id, new CollateralActionResponse());
	}

	/**
	 * Registers a new instance only when findSubscription returns null, so repeated calls with one
	 * id yield one shared subscription.
	 */
	public static CollateralLO get(DataRegistry registry, String id) {
		CollateralLO lo = (CollateralLO)registry.findSubscription(id);
		if (lo == null) {
			lo = new CollateralLO(id);
			registry.register(lo);
		}

		return lo;
	}

	/**
	 * Casts the base class's current request, so that request must be a CollateralActionRequest.
	 */
	public synchronized CollateralActionRequest saveToCache() {
		return (CollateralActionRequest)super.getCurrentRequest();
	}
}
