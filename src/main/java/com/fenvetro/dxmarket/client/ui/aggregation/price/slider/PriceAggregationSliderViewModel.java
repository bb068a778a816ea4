/*
 * Holds the state shared by the aggregation slider UI: whether its panel is expanded and which
 * price aggregation type is shown, plus a link to the tab view model that must be set before it is
 * read. As a user-dependent Repository it has empty init and retire hooks.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price.slider;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.NonNullLiveData;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.aggregation.price.PriceAggregationType;
import com.fenvetro.dxmarket.client.ui.aggregation.price.tab.PriceAggregationTabViewModel;

public final class PriceAggregationSliderViewModel extends ViewModel implements Repository {

	private final DXMarketApplication app;

	private final MediatorLiveData<Boolean> collapseState;

	private final NonNullLiveData<PriceAggregationType> aggregationType;

	public final NonNullLiveData<PriceAggregationType> getAggregationType() {
		return aggregationType;
	}

	public final MediatorLiveData<Boolean> getCollapseState() {
		return collapseState;
	}

	/**
	 * Throws UninitializedPropertyAccessException until setPriceAggregationModel has been called.
	 */
	public final PriceAggregationTabViewModel getPriceAggregationModel() {
		PriceAggregationTabViewModel priceAggregationTabViewModel = priceAggregationModel;
		if (priceAggregationTabViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("priceAggregationModel");
		}
		return priceAggregationTabViewModel;
	}

	@Override
	public void init() {

	}

	@Override
	public void retire() {

	}

	public final void setPriceAggregationModel(PriceAggregationTabViewModel priceAggregationTabViewModel) {
		Intrinsics.checkParameterIsNotNull(priceAggregationTabViewModel, "<set-?>");
		priceAggregationModel = priceAggregationTabViewModel;
	}

	public PriceAggregationTabViewModel priceAggregationModel;

	public PriceAggregationSliderViewModel(DXMarketApplication dXMarketApplication) {
		Intrinsics.checkParameterIsNotNull(dXMarketApplication, "app");
		app = dXMarketApplication;

		// No initial value, so collapse observers get nothing until a value is set; the slider UI
		// treats true as expanded.
		collapseState = new MediatorLiveData<>();
		// Starts at BUY_SELL, so the slider shows the buy/sell view first.
		aggregationType = new NonNullLiveData<>(PriceAggregationType.BUY_SELL);
	}

	@Override
	public boolean isUserDependent() {
		return true;
	}
}
