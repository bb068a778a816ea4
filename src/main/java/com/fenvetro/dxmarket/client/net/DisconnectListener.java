/*
 * Callback contract with one no-argument method for disconnect notifications.
 */
package com.fenvetro.dxmarket.client.net;

public interface DisconnectListener {
    void onDisconnect();
}
