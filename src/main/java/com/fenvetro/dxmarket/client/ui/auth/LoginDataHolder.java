/*
 * Data holder for login that keeps the current auth step, starting at LOGIN.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

public class LoginDataHolder extends DataHolder {
    private LoginStep mode = LoginStep.LOGIN;

    public LoginDataHolder(DXMarketApplication application) {
        super(application);
    }

    /**
     * Steps of the auth flow that the holder's mode can take.
     */
    public enum LoginStep {
        LOGIN,
        SIGN_UP,
        RECOVERY_PASSWORD,
        CHANGE_PASSWORD
    }

}
