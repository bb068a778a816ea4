/*
 * Keeps one boolean "waiting" flag in a TrackedValue and carries it across save and restore. It
 * writes the flag as text into the Bundle from DataHolder.saveState.
 */
package com.fenvetro.dxmarket.client.conf.data;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.util.TrackedValue;

public class ActionDataHolder extends DataHolder {

    private TrackedValue<Boolean> waitingState = new TrackedValue<Boolean>(false);

    public ActionDataHolder(DXMarketApplication application) {
        super(application);
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = super.saveState();
        bundle.putString("waiting", Boolean.toString(waitingState.getValue()));
        return bundle;
    }

    @Override
    public void restoreState(Bundle saved) {
        super.restoreState(saved);
        // A missing "waiting" key gives a null string from the Bundle, and
        // Boolean.parseBoolean(null) is false, so the flag resets to false instead of throwing.
        waitingState.setValue(Boolean.valueOf(Boolean.parseBoolean(saved.getString("waiting"))));
    }

}
