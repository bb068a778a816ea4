/*
 * A DataHolder tied to the application that adds no members beyond its own distinct type.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

public class NavigationDetailsDataHolder extends DataHolder {
    public NavigationDetailsDataHolder(DXMarketApplication localApplication) {
        super(localApplication);
    }
}
