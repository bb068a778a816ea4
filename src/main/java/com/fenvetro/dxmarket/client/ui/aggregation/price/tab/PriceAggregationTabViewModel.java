/*
 * Feeds price aggregation data for the current analysis instrument into the updates LiveData.
 * onSubscribe points the StatementLO at that instrument with default details, requests an update,
 * and listens for instrument selection, which re-targets the same live object and requests again;
 * onUnSubscribe removes both registrations. Each change notification from the live object attaches
 * a listener to its aggregation result, and every aggregation delivered replaces the value of
 * updates, which starts at the empty aggregation. liveObject must be set before subscribing, and
 * bottomTabModel before it is read.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price.tab;

import android.app.Application;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.api.aggregation.price.PriceAggregationListener;
import com.fenvetro.dxmarket.model.history.statement.AggregationResponse;
import com.fenvetro.dxmarket.api.aggregation.price.data.PriceAggregationTO;
import com.fenvetro.dxmarket.api.aggregation.price.error.AggregationError;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.NonNullLiveData;
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.live.StatementLO;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.mobtr.core.DataSubscription;

public final class PriceAggregationTabViewModel extends SubscribableViewModel implements Repository {

	private final InstrumentListener instrumentRepositoryListener;

	@Override
	public boolean isUserDependent() {
		return true;
	}

	@Override
	protected void onSubscribe() {
		// Registers this model first so that dataChanged can receive what the request below
		// produces; liveObject is read as a field here, so it must already be set.
		liveObject.addObserver(this);

		liveObject.setPeriod(getApp().getDataStore().getRepository(InstrumentRepository.class).getAnalysisInstrument());
		liveObject.setDetails(AggregationType.DEFAULT);
		liveObject.requestUpdate();
		getApp().getDataStore().getRepository(InstrumentRepository.class).addListener(instrumentRepositoryListener);
	}

	public final void onBuyDataClicked() {
		// Both navigation handlers pass an empty argument map, so the target screen gets no
		// parameters.
		getApp().getNavigator().navigate("buyData", MapsKt.emptyMap());
	}

	@Override
	protected void onUnSubscribe() {
		liveObject.removeObserver(this);
		// Must mirror the add in onSubscribe, or the listener would keep re-targeting the live
		// object after unsubscribing.
		getApp().getDataStore().getRepository(InstrumentRepository.class).removeListener(instrumentRepositoryListener);
	}

	public final void onRegisterClicked() {
		getApp().getNavigator().navigate("register", MapsKt.emptyMap());
	}

	@Override
	public void dataChanged(DataSubscription dataSubscription) {
		Intrinsics.checkParameterIsNotNull(dataSubscription, "liveObject");
		// Other subscription types are ignored.
		if (dataSubscription instanceof StatementLO) {
			AggregationResponse response = ((StatementLO) dataSubscription).getAggregationResponse();
			Intrinsics.checkExpressionValueIsNotNull(response, "response");
			// A new listener is attached on every change notification; results arrive through it
			// rather than from this call.
			response.getResult().addListener(new PriceAggregationListener() {
				// Errors are dropped, so updates keeps its previous value.
				@Override
				public void onError(AggregationError aggregationError) {
				}

				@Override
				public void onAggregation(PriceAggregationTO priceAggregationTO) {
					Intrinsics.checkParameterIsNotNull(priceAggregationTO, "aggregation");
					PriceAggregationTabViewModel.this.getUpdates().setValue(priceAggregationTO);
				}
			});
		}
	}

	private final NonNullLiveData<PriceAggregationTO> updates;

	public final NonNullLiveData<PriceAggregationTO> getUpdates() {
		return updates;
	}

	@Override
	public void init() {

	}

	public final BottomTabsViewModel getBottomTabModel() {
		BottomTabsViewModel bottomTabsViewModel = bottomTabModel;
		if (bottomTabsViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bottomTabModel");
		}
		return bottomTabsViewModel;
	}

	@Override
	public void retire() {

	}

	public StatementLO liveObject;

	public BottomTabsViewModel bottomTabModel;

	public final void setBottomTabModel(BottomTabsViewModel bottomTabsViewModel) {
		Intrinsics.checkParameterIsNotNull(bottomTabsViewModel, "<set-?>");
		bottomTabModel = bottomTabsViewModel;
	}

	public final StatementLO getLiveObject() {
		StatementLO statementLO = liveObject;
		if (statementLO == null) {
			Intrinsics.throwUninitializedPropertyAccessException("liveObject");
		}
		return statementLO;
	}

	public final void setLiveObject(StatementLO statementLO) {
		Intrinsics.checkParameterIsNotNull(statementLO, "<set-?>");
		liveObject = statementLO;
	}

	public PriceAggregationTabViewModel(DXMarketApplication dxMarketApplication) {
		super((Application) dxMarketApplication);
		Intrinsics.checkParameterIsNotNull(dxMarketApplication, "application");
		// updates starts non-null with the empty aggregation, so observers get a value before the
		// first response.
		PriceAggregationTO priceAggregationTO = PriceAggregationTO.EMPTY;
		Intrinsics.checkExpressionValueIsNotNull(priceAggregationTO, "TimeAndSalesPriceAggregationTO.EMPTY");
		updates = new NonNullLiveData<>(priceAggregationTO);
		instrumentRepositoryListener = new InstrumentListener() {
			@Override
			public void onInstrumentSelected(Instrument newInstrument) {
				Intrinsics.checkParameterIsNotNull(newInstrument, "newInstrument");
				// Re-points the same live object at the new instrument and asks for fresh data;
				// getLiveObject throws if it was never set.
				getLiveObject().setPeriod(newInstrument);
				getLiveObject().requestUpdate();
			}

			// The remaining callbacks keep the interface's default behaviour.
			@Override
			public void onInstrumentUpdated(Instrument newInstrument) {
				Intrinsics.checkParameterIsNotNull(newInstrument, "newInstrument");
				InstrumentListener.super.onInstrumentUpdated(newInstrument);
			}

			@Override
			public void onInstrumentChanged(Instrument newInstrument) {
				Intrinsics.checkParameterIsNotNull(newInstrument, "newInstrument");
				InstrumentListener.DefaultImpls.onInstrumentChanged(this, newInstrument);
			}
		};

	}
}
