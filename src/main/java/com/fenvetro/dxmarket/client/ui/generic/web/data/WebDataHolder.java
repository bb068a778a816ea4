package com.fenvetro.dxmarket.client.ui.generic.web.data;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

/**
 * Data holder built with the application, keeping a flag that starts true and that reset sets back
 * to true.
 */
public class WebDataHolder extends DataHolder {

    private boolean firstLoad = true;

    public WebDataHolder(DXMarketApplication app) {
        super(app);
    }

    public void reset() {
        firstLoad = true;
    }
}
