/*
 * Instrument-specific period picker view model that only passes the application to
 * CustodyPeriodPickerViewModel.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class InstrumentCustodyPeriodPickerViewModel extends CustodyPeriodPickerViewModel {

    public InstrumentCustodyPeriodPickerViewModel(DXMarketApplication app) {
        super(app);
    }
}
