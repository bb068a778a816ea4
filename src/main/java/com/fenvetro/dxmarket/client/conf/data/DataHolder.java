/*
 * Base for state holders that share an application reference, one Bundle made at construction, and
 * a registry of event listeners. Subclasses report changes through postAction or postMessage. Each
 * call wraps a message, the holder itself and a target string in a ConfigNode and dispatches it to
 * the registered listeners.
 */
package com.fenvetro.dxmarket.client.conf.data;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;

public abstract class DataHolder {

    /**
     * shouldContinue ignores anyHandled and always answers true, so a listener handling the event
     * never changes the dispatcher's decision to carry on.
     */
    private final EventRegistry listeners = new EventDispatcher() {

        @Override
        protected boolean shouldContinue(boolean anyHandled) {
            return true;
        }
    };
    private final DXMarketApplication application;
    private final Bundle bundle;

    public DataHolder(DXMarketApplication application) {
        this.application = application;
        bundle = new Bundle();
    }

    /**
     * Returns the same Bundle instance on every call. Values that subclasses put into it pile up
     * in this one object, and a key written twice keeps only its last value.
     */
    public Bundle saveState() {
        return bundle;
    }

    /**
     * Does nothing here. Subclasses read their own keys from the saved bundle after calling super.
     */
    public void restoreState(Bundle saved) {
    }

    public void addListener(EventListener listener) {
        listeners.addListener(listener);
    }

    protected void postAction(Object message, final String target) {
        // The holder goes in as the node's source, so listeners can tell which holder posted the
        // event.
        listeners.dispatch(new ConfigNode(message, this, target));
    }

    protected void postMessage(String message) {
        // The holder itself is the message and the text becomes the target, so listeners receive
        // the string where postAction puts its target.
        postAction(this, message);
    }

    protected DXMarketApplication getApplication() {
        return application;
    }

    public void removeListener(EventListener listener) {
        listeners.removeListener(listener);
    }
}
