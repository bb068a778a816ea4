/*
 * Buffers subscription lifecycle callbacks until a LiveObjectListener delegate is attached, then
 * replays them in arrival order and forwards later ones directly. Each callback also updates the
 * application's order editor reference: becomeNotUpToDate registers this instance, while
 * becomeInactive, becomeUpToDate, dataChanged and detach clear it. detach does not clear the
 * queue, so callbacks received while detached are replayed on the next attach.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.LinkedList;

public class DeferredRequestListener implements LiveObjectListener {
    /**
     * FIFO of callbacks received while no delegate was set; emptied only by flushPending.
     */
    private final LinkedList<Runnable> pendingActions = new LinkedList<>();
    private LiveObjectListener delegate;
    private final DXMarketApplication application;

    public DeferredRequestListener(DXMarketApplication application) {
        this.application = application;
    }

    /**
     * Queued actions read delegate when they run, not when they are queued, so they reach
     * whichever delegate is attached at flush time.
     */
    private void runOrQueue(Runnable action) {
        if (delegate == null) {
            pendingActions.add(action);
        } else {
            action.run();
        }
    }

    private void flushPending() {
        for (Runnable action : pendingActions) {
            action.run();
        }
        pendingActions.clear();
    }

    public void detach() {
        delegate = null;
        application.setOrderEditor((DeferredRequestListener) null);
    }

    /**
     * The delegate is set before flushing because the queued runnables call delegate directly and
     * would fail on null.
     */
    public void attach(LiveObjectListener delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("AtomicRequestListener delegate shall not be set to null explicitly");
        }
        this.delegate = delegate;
        if (!pendingActions.isEmpty()) {
            flushPending();
        }
    }

    /**
     * Compares by identity, so passing any listener other than the attached one leaves the
     * delegate in place; unlike detach, this leaves the application reference untouched.
     */
    public void detachListener(LiveObjectListener listener) {
        if (this.delegate == listener) {
            delegate = null;
        }
    }

    @Override
    public void becomeInactive(final DataSubscription subscription) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                application.setOrderEditor((DeferredRequestListener) null);
                delegate.becomeInactive(subscription);
            }
        });
    }

    @Override
    public void becomeNotUpToDate(final DataSubscription subscription) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                application.setOrderEditor(DeferredRequestListener.this);
                delegate.becomeNotUpToDate(subscription);
            }
        });
    }

    @Override
    public void becomeUpToDate(final DataSubscription subscription) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                application.setOrderEditor((DeferredRequestListener) null);
                delegate.becomeUpToDate(subscription);
            }
        });
    }

    @Override
    public void dataChanged(final DataSubscription subscription) {
        runOrQueue(new Runnable() {
            @Override
            public void run() {
                application.setOrderEditor((DeferredRequestListener) null);
                delegate.dataChanged(subscription);
            }
        });
    }
}
