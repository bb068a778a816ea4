package com.fenvetro.dxmarket.api.login;

import com.fenvetro.dxmarket.auth.AuthResultTO;

/**
 * Receives the result of an authentication action. It does nothing with it; subclasses override
 * onResult where they act on the result.
 */
public class ResultListenerAdapter {

    public void onResult(AuthResultTO result) {
    }
}
