/*
 * Holds the account-info aggregation type chosen per GlbScreen; each screen starts at
 * AccountInfoAggregationType.STOCK until a value is put for it.
 */
package com.fenvetro.dxmarket.client.ui.account;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoAggregationType;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;

public final class GlbAccountInfoDataHolder extends AccountDataHolder<GlbScreen, AccountInfoAggregationType> {

	public GlbAccountInfoDataHolder(DXMarketApplication app) {
		super(app, AccountInfoAggregationType.STOCK);
	}
}
