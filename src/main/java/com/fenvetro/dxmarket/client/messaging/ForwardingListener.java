/*
 * Wraps an AbstractMessageListener and passes reset, onUpdate and onMessage to it unchanged, so
 * subclasses override only the callbacks they alter and reach the wrapped listener through
 * getTarget.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;

import java.util.Hashtable;

public class ForwardingListener implements MessageListener {
    private final AbstractMessageListener target;
    protected ForwardingListener(AbstractMessageListener listener) {
        target = listener;
    }

    @Override
    public void reset() {
        target.reset();
    }

    @Override
    public void onUpdate(String aKey, String newValue, AccessLevel level) {
        // The target's onUpdate is final, so it composes the key and calls deliver.
        target.onUpdate(aKey, newValue, level);
    }

    @Override
    public void onMessage(String messageKey, Hashtable message) {
        target.onMessage(messageKey, message);
    }

    protected AbstractMessageListener getTarget() {
        return target;
    }
}
