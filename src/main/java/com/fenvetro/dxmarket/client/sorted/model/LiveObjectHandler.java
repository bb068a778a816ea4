/*
 * Accepts, attaches and detaches live objects; LiveDataView rejects any object it does not accept.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.mobtr.core.DataSubscription;

public interface LiveObjectHandler {
  boolean accepts(DataSubscription liveObjectCandidate);

  void detach(DataSubscription live);

  void attach(DataSubscription live);
}
