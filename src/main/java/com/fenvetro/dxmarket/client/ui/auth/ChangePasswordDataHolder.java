/*
 * Data holder for the change-password flow that adds nothing to the base holder except its
 * constructor.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

public class ChangePasswordDataHolder extends DataHolder {
    public ChangePasswordDataHolder(DXMarketApplication application) {
        super(application);
    }
}
