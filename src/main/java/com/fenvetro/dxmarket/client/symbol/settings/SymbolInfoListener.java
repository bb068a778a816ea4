/*
 * Receives the instrument-type list and the name text for an instrument search.
 */
package com.fenvetro.dxmarket.client.symbol.settings;

import com.fenvetro.mobtr.api.ElementList;

public interface SymbolInfoListener {
    void setInfo(ElementList info);
    void setName(String name);
}
