/*
 * Holds the instrument shown by the analysis screen and keeps it current from
 * InstrumentRepository. startListening registers a listener on the repository and seeds the live
 * data with the repository's analysis instrument, and after that each selection event sets the new
 * instrument. stopListening removes that same listener object, so the two calls should be paired,
 * start before stop. openSearch asks the application's navigator for the search destination with
 * an empty argument map.
 */
package com.fenvetro.dxmarket.client.ui.analysis;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.model.Instrument;

public final class AnalysisViewModel extends AndroidViewModel {

    /**
     * Updated only through setValue, which LiveData requires to be called on the main thread.
     */
    private final MediatorLiveData<Instrument> instrumentLiveData = new MediatorLiveData<>();
    /**
     * A single listener instance lives as long as the model, and removal depends on passing this
     * same object back to the repository.
     */
    private final InstrumentListener instrumentListener = new InstrumentListener() {
        @Override
        public void onInstrumentSelected(Instrument newInstrument) {
            Intrinsics.checkNotNullParameter(newInstrument, "newInstrument");
            // Only a selection changes the live data; the changed and updated callbacks below
            // defer to the interface's default behaviour.
            getInstrumentLiveData().setValue(newInstrument);
        }

        @Override
        public void onInstrumentChanged(Instrument newInstrument) {
            Intrinsics.checkNotNullParameter(newInstrument, "newInstrument");
            // Forwards to the interface's default implementation through its DefaultImpls helper.
            InstrumentListener.DefaultImpls.onInstrumentChanged(this, newInstrument);
        }

        @Override
        public void onInstrumentUpdated(Instrument newInstrument) {
            Intrinsics.checkNotNullParameter(newInstrument, "newInstrument");
            InstrumentListener.super.onInstrumentUpdated(newInstrument);
        }
    };

    public AnalysisViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    public final MediatorLiveData<Instrument> getInstrumentLiveData() {
        return instrumentLiveData;
    }

    public final void openSearch() {
        Application app = getApplication();
        // The cast below expects the application object to be a DXMarketApplication; any other
        // Application type throws ClassCastException.
        Intrinsics.checkNotNullExpressionValue(app, "getApplication<DXMarketApplication>()");
        ((DXMarketApplication) app).getNavigator().navigate("search", MapsKt.emptyMap());
    }

    public final void startListening() {
        Application app = getApplication();
        Intrinsics.checkNotNullExpressionValue(app, "getApplication<DXMarketApplication>()");
        // Registering before reading the current value means a selection made in between still
        // reaches the live data through the listener.
        InstrumentRepository instrumentRepository = ((DXMarketApplication) app).getDataStore().get(InstrumentRepository.class);
        instrumentRepository.addListener(instrumentListener);
        // Seeds the value right away, so observers see an instrument before any selection event
        // arrives.
        instrumentLiveData.setValue(instrumentRepository.getAnalysisInstrument());
    }

    public final void stopListening() {
        Application app = getApplication();
        Intrinsics.checkNotNullExpressionValue(app, "getApplication<DXMarketApplication>()");
        ((DXMarketApplication) app).getDataStore().get(InstrumentRepository.class).removeListener(instrumentListener);
    }
}
