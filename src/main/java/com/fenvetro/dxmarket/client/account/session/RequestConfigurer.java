package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.model.HandshakeRequest;

/**
 * Configures handshake requests
 */
public interface RequestConfigurer {

    /**
     * Configures the request with all required parameters
     *
     * @param request the request to configure
     */
    void configure(HandshakeRequest request);

}
