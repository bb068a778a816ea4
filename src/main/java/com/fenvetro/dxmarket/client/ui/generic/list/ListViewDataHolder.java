/*
 * Data holder built from the application, with a private tracked integer value that starts at 0.
 */
package com.fenvetro.dxmarket.client.ui.generic.list;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.util.TrackedValue;

public class ListViewDataHolder extends DataHolder {
    private TrackedValue<Integer> positionHolder = new TrackedValue<>(0);

    public ListViewDataHolder(DXMarketApplication app) {
        super(app);
    }
}
