/*
 * Uses InstrumentType as the category of the column holder. The key string is the enum name, and
 * the stored int is getCode(), turned back into a type on restore with InstrumentType.fromCode.
 * Saved state restores to the same types only when fromCode reverses getCode.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;

public abstract class InstrumentTypeTableDataHolder extends AbstractTableDataHolder<InstrumentType> {

    public InstrumentTypeTableDataHolder(DXMarketApplication app) {
        super(app);
    }

    @Override
    protected InstrumentType categoryAt(int position) {
        return instrumentTypeFor(position);
    }

    protected InstrumentType instrumentTypeFor(int code) {
        return InstrumentType.fromCode(code);
    }

    protected String instrumentName(InstrumentType instrument) {
        return instrument.name();
    }

    protected int instrumentCode(InstrumentType instrument) {
        return instrument.getCode();
    }

    @Override
    protected String keyFor(InstrumentType category) {
        return instrumentName(category);
    }

    @Override
    protected int countOf(InstrumentType category) {
        return instrumentCode(category);
    }
}
