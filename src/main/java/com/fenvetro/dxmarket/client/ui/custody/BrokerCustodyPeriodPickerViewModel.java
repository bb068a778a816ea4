/*
 * Broker-specific period picker view model that only passes the application to
 * CustodyPeriodPickerViewModel.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class BrokerCustodyPeriodPickerViewModel extends CustodyPeriodPickerViewModel {

    public BrokerCustodyPeriodPickerViewModel(DXMarketApplication app) {
        super(app);
    }
}
