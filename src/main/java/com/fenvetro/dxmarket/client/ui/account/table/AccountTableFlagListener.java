/*
 * Forwards the table library's idle and busy switches to application-wide UI calls, passing 2048
 * when the flag is true and 4096 when it is false.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;

class AccountTableFlagListener implements HeavyUIManager {

    @Override
    public void setIdle(boolean value) {
        DXMarketApplication.enableUiFlags(value ? 2048L : 4096L);
    }

    @Override
    public void setBusy(boolean value) {
        DXMarketApplication.blockUi(value ? 2048L : 4096L);
    }
}
