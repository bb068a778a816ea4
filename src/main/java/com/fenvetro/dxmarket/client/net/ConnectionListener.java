/*
 * Callbacks the transport service sends when a session is established, reset or fails.
 */
package com.fenvetro.dxmarket.client.net;

public interface ConnectionListener {
    void onSessionFailed();

    void onSessionReset();

    void onSessionEstablished();
}
