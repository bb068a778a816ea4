package com.fenvetro.dxmarket.client.ui.instrument;

import com.fenvetro.dxmarket.model.Instrument;

public interface InstrumentListener {

    default void onInstrumentSelected(Instrument instrument) {
    }

    default void onInstrumentChanged(Instrument instrument) {
    }

    default void onInstrumentUpdated(Instrument instrument) {
    }


    /**
     * Static no-op bodies that an implementation can call to forward onInstrumentSelected,
     * onInstrumentChanged or onInstrumentUpdated; both arguments are ignored.
     */
    final class DefaultImpls {
        // Default implementations do nothing.
        public static void onInstrumentSelected(InstrumentListener listener, Instrument newInstrument) {
        }

        public static void onInstrumentChanged(InstrumentListener listener, Instrument newInstrument) {
        }

        public static void onInstrumentUpdated(InstrumentListener listener, Instrument newInstrument) {
        }
    }
}
