/*
 * Declares a session transport: connect, disconnect, send and receive ObjectList values, flush,
 * reset, query openness and register an event callback.
 */
package com.fenvetro.mobtr.session;

import com.fenvetro.mobtr.collections.ObjectList;

public interface Transport {
  void setCallback(TransportCallback callback);

  void send(ObjectList externalizer) throws SessionException;

  boolean isOpen();

  boolean connect();

  void disconnect();

  void flush() throws SessionException;

  void reset();

  ObjectList receive() throws SessionException;
}
