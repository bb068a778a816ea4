/*
 * AnalyticsReporter built on a TransferRequests sender. getTypedTracker returns that sender cast
 * back to TransferRequests, and getTracker is routed through it, so both return the same object.
 */
package com.fenvetro.dxmarket.client.analytics;

import com.fenvetro.dxmarket.client.messaging.sender.MessageSender;
import com.fenvetro.dxmarket.client.transfer.TransferRequests;

public class ScreenAnalyticsReporter extends AnalyticsReporter {
    public ScreenAnalyticsReporter(TransferRequests transferRequests) {
        super(transferRequests);
    }

    public TransferRequests getTypedTracker() {
        return (TransferRequests) super.getTracker();
    }

    @Override
    public MessageSender getTracker() {
        return getTypedTracker();
    }
}
