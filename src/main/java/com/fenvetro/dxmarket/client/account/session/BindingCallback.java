package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.auth.AuthActionTO;

/**
 * A contract for callbacks that handle request/response bindings
 */
public interface BindingCallback {

    /**
     * Receives each request paired with its result, before onRemoved for that request.
     */
    void onEvent(ConnectionBinding event);

    /**
     * Fired when the request was processed
     */
    void onRemoved(AuthActionTO request);

    /**
     * Fired when the request was added
     */
    void onAdded(AuthActionTO request);
}
