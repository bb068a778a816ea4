/*
 * Callbacks a session uses to report start, messages received and sent, errors, state changes and
 * closing, and to query its state.
 */
package com.fenvetro.mobtr.session;

import com.fenvetro.mobtr.collections.ObjectList;

public interface SessionListener {
  void start();
  
  void onError(SessionException exception);

  void onMessage(ObjectList message);

  void onRuntimeError(RuntimeException t);

  void onStateChanged(boolean newState);

  int getState();

  void onClose(SessionException err);

  void onSend(ObjectList message);
}
