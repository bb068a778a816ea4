/*
 * Builds a bare Instrument holding only a symbol, so a ValueFormatter can produce a display name
 * from a plain symbol string.
 */
package com.fenvetro.dxmarket.client.util.animation;

import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;

import org.jetbrains.annotations.NotNull;

public final class SymbolExtensionsKt {
    @NotNull
    public static final Instrument createInstrument(@NotNull String symbol) {
        Instrument instrument = new Instrument();
        instrument.setSymbol(symbol);
        return instrument;
    }

    @NotNull
    public static final String getFormattedSymbol(@NotNull ValueFormatter $this$getFormattedSymbol, @NotNull String symbol) {
        // The formatter receives an instrument with no field set except the symbol.
        return $this$getFormattedSymbol.getDisplayName(createInstrument(symbol));
    }
}
