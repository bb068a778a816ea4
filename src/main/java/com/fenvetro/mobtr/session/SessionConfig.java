/*
 * Supplies a session's name, its address and the marshaller it uses.
 */
package com.fenvetro.mobtr.session;

import com.fenvetro.mobtr.api.Marshaller;

public interface SessionConfig {
  String getName();

  String getAddress();

  Marshaller getMarshaller();
}
