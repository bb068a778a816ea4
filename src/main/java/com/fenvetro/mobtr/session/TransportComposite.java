/*
 * Fails over across an ordered array of transports: connect tries each in turn, and the first that
 * opens becomes the active one. send, receive, flush, reset and disconnect are then delegated to
 * it. index holds the active position and is -1 while none is established, in which case send,
 * flush, reset and receive throw IllegalStateException. The callback is handed to a transport only
 * when it connects, so setCallback must come before connect to reach it.
 */
package com.fenvetro.mobtr.session;

import com.fenvetro.mobtr.collections.ObjectList;

public class TransportComposite implements Transport {
  private final Transport[] transports;

  private volatile TransportCallback callback;

  private int index = -1;

  public TransportComposite(Transport[] transports) {
    if (transports == null || transports.length == 0)
      throw new IllegalArgumentException("Array of transports is empty or null");
    this.transports = transports;
  }

  private void checkEstablished() {
    if (index < 0)
      throw new IllegalStateException("SessionTransportComposite: session is not established");
  }

  @Override
  public void setCallback(TransportCallback callback) {
    this.callback = callback;
  }

  @Override
  public void send(ObjectList externalizer) throws SessionException {
    checkEstablished();
    transports[index].send(externalizer);
  }

  @Override
  public boolean isOpen() {
    // Reading index once keeps the bounds check and the lookup on the same value.
    int current = index;
    return current >= 0 && transports[current].isOpen();
  }

  @Override
  public boolean connect() {
    index = 0;
    SessionException error = null;
    boolean opened = false;
    while (index < transports.length) {
      try {
        // For example, with three transports where the first returns false, the second throws
        // SessionException and the third returns true, the loop ends with index 2 and connect
        // returns true.
        if (transports[index].connect()) {
          transports[index].setCallback(callback);
          opened = true;
          break;
        }
      } catch (Exception e) {
        // transports may throw SessionException without declaring it
        if (!(e instanceof SessionException))
          throw TransportComposite.<RuntimeException>sneakyThrow(e);
        error = (SessionException) e;
      }
      index++;
    }
    if (!opened) {
      index = -1;
      // Only the last SessionException is rethrown. If every transport just returned false,
      // connect returns false and index is back at -1.
      if (error != null)
        throw TransportComposite.<RuntimeException>sneakyThrow(error);
    }
    return opened;
  }

  @Override
  public void disconnect() {
    int current = index;
    if (current >= 0) {
      transports[current].disconnect();
    }
  }

  @Override
  public void flush() throws SessionException {
    checkEstablished();
    transports[index].flush();
  }

  @Override
  public void reset() {
    checkEstablished();
    transports[index].reset();
  }

  @Override
  public ObjectList receive() throws SessionException {
    checkEstablished();
    return transports[index].receive();

  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked under type erasure, so a checked exception leaves without a throws
    // clause. The RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
