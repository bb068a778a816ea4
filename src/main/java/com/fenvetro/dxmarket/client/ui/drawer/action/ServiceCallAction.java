/*
 * Tries a login on a TransportServiceManager with a fixed service name and key, and runs a
 * caller's callback only when that login reports success.
 */
package com.fenvetro.dxmarket.client.ui.drawer.action;

import com.fenvetro.dxmarket.client.ui.generic.activity.TransportServiceManager;

public class ServiceCallAction {
    private final TransportServiceManager serviceManager;
    private final String serviceName;
    private final String serviceKey;

    public ServiceCallAction(TransportServiceManager serviceManager, String serviceName, String serviceKey) {
        this.serviceManager = serviceManager;
        this.serviceName = serviceName;
        this.serviceKey = serviceKey;
    }

    /**
     * Always returns true, whatever the login returns; a null callback is skipped, but the login
     * is still attempted first.
     */
    public boolean execute(Runnable callWithSucceedLogin) {
        if (serviceManager.login(serviceName, serviceKey) && callWithSucceedLogin != null) {
            callWithSucceedLogin.run();
        }
        return true;
    }
}
