/*
 * Holds the instrument type chosen per GlbScreen; any screen with nothing stored yet gets STOCK.
 */
package com.fenvetro.dxmarket.client.ui.account;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;

public final class GlbAccountDataHolder extends AccountDataHolder<GlbScreen, InstrumentType> {

	public GlbAccountDataHolder(DXMarketApplication app) {
		super(app, InstrumentType.STOCK);
	}
}
