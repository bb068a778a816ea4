/*
 * Declares a single no-argument event hook, registered on a Transport through setCallback.
 */
package com.fenvetro.mobtr.session;

public interface TransportCallback {
  void onTransportEvent();
}
