package com.fenvetro.dxmarket.client.account.session;

public interface ConnectionCheck {

    /**
     * Checks the connection and returns true if it is valid or false otherwise.
     *
     * @return link status
     */
    boolean matches(SessionConnection owner);
}
