/*
 * Holds the symbol chosen for the alert screens as a user-dependent repository with empty init and
 * retire hooks; the symbol starts empty and setSymbol rejects null through the Kotlin parameter
 * check.
 */
package com.fenvetro.dxmarket.client.ui.alert;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;

public final class AlertRepository implements Repository {

	private String symbol;

	@Override
	public void init() {

	}

	@Override
	public boolean isUserDependent() {
		return true;
	}

	@Override
	public void retire() {

	}

	public final String getSymbol() {
		return symbol;
	}

	public final void setSymbol(String symbol) {
		Intrinsics.checkParameterIsNotNull(symbol, "<set-?>");
		this.symbol = symbol;
	}

	public AlertRepository(DXMarketApplication app) {
		Intrinsics.checkParameterIsNotNull(app, "app");
		symbol = "";
	}
}
