/*
 * Callbacks for app start and stop, plus adding flag bits and getting the sender in use.
 */
package com.fenvetro.dxmarket.client.analytics;

import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;

public interface TrackingSession {
    void onStart();
    void onStop();
    void addFlags(int flags);
    MessageSender getTracker();
}
