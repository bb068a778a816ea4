package com.fenvetro.dxmarket.client.symbol.naming;

import com.fenvetro.dxmarket.model.Instrument;

/**
 * Resolves symbol name.
 */
public interface SymbolNameResolver {

    /**
     * Get symbol name to display.
     *
     * @param instrument instrument to get name
     * @return Name to display.
     */
    String getDisplayName(Instrument instrument);
}
