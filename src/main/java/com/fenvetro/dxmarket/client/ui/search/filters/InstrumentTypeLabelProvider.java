/*
 * Maps an instrument-type filter to its localized display name. It compares the filter with each
 * known constant in turn and reads the matching string resource from the given context.
 */
package com.fenvetro.dxmarket.client.ui.search.filters;

import android.content.Context;

import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.resources.R;

public class InstrumentTypeLabelProvider {
    /**
     * A filter other than the eight listed constants ends in IllegalArgumentException instead of a
     * blank label, and that includes null, because equals(null) is false. A new type needs its own
     * branch here.
     */
    public String getLabel(Context context, InstrumentsFilter instrumentsFilter) {
        int phrase;
        if (InstrumentsFilter.FOREX.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_forex;
        } else if (InstrumentsFilter.FUTURES.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_futures;
        } else if (InstrumentsFilter.INDEX.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_index;
        } else if (InstrumentsFilter.OPTION.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_option;
        } else if (InstrumentsFilter.STOCK.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_stock;
        } else if (InstrumentsFilter.WARRANT.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_warrant;
        } else if (InstrumentsFilter.CRYPTO.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_crypto;
        } else if (InstrumentsFilter.ETF.equals(instrumentsFilter)) {
            phrase = R.string.instrument_type_etf;
        } else {
            throw new IllegalArgumentException("Unknown instrument type: " + instrumentsFilter);
        }
        // This line is reached only after a branch has set a resource id, because every other path
        // throws.
        return context.getString(phrase);
    }
}
