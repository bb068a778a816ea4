/*
 * Receives text messages from a transport; the service uses it to store the connection address.
 */
package com.fenvetro.dxmarket.client.net;

public interface LogSink {

    void onMessage(String message);
}
