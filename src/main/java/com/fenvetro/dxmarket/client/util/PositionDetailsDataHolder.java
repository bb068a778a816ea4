/*
 * Holds the selected position's account, instrument, code and close-by code, and writes them to
 * and reads them from a state bundle as strings.
 */
package com.fenvetro.dxmarket.client.util;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.ActionDataHolder;

public class PositionDetailsDataHolder extends ActionDataHolder {

    /**
     * Starts at account 0 and empty strings until the values are restored or set.
     */
    private TrackedValue<Integer> selectedAccount = new TrackedValue<>(0);
    private TrackedValue<String> selectedInstrument = new TrackedValue<>("");
    private TrackedValue<String> selectedCode = new TrackedValue<>("");
    private TrackedValue<String> selectedCloseByCode = new TrackedValue<>("");

    public PositionDetailsDataHolder(DXMarketApplication application) {
        super(application);
    }

    @Override
    public Bundle saveState() {
        Bundle b = super.saveState();
        // The account is saved as a string and parsed back with Integer.parseInt in restoreState,
        // so 7 is saved as "7".
        b.putString("selected_position_account", selectedAccount.getValue().toString());
        b.putString("selected_position_code", selectedCode.getValue());
        b.putString("selected_position_close_by_code", selectedCloseByCode.getValue());
        b.putString("selected_position_instrument", selectedInstrument.getValue());
        return b;
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        selectedCode.setValue(state.getString("selected_position_code"));
        selectedCloseByCode.setValue(state.getString("selected_position_close_by_code"));
        selectedAccount.setValue(Integer.parseInt(state.getString("selected_position_account")));
        selectedInstrument.setValue(state.getString("selected_position_instrument"));
    }

}
