/*
 * Runs a background thread that keeps driving a SessionController exchange over the given
 * Transport, woken early when the transport or the data registry signals the shared latch. Each
 * loop waits on the latch and sleeps briefly, then calls exchange(). A false result makes the next
 * loop sleep for a growing, randomized backoff, and a true result clears it. startDispatch and
 * stopDispatch create and retire the thread. The callback runner and listener go to the controller
 * and are also kept here, so an unexpected runtime exception can be reported through the runner.
 */
package com.fenvetro.dxmarket.client.net;

import android.util.Log;

import com.fenvetro.mobtr.session.SignalLatch;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportCallback;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.RunnableExecutor;
import com.fenvetro.mobtr.core.StateChangeListener;

import java.util.Random;

import org.apache.log4j.Logger;

public class RequestDispatcher implements StateChangeListener, TransportCallback {
    private static final Logger log = Logger.getLogger(RequestDispatcher.class);
    /**
     * Timeout in milliseconds passed to every latch wait; it is static, so all dispatchers share
     * it.
     */
    private static long pollIntervalMs = 200;

    private final SessionController connectionState;
    /**
     * Signaled by transport events and registry changes; the dispatch loop waits on it.
     */
    private final SignalLatch queue = new SignalLatch("Dispatcher");
    private final Random random = new Random();

    /**
     * Reconnect delay in ms, grown by the dispatch thread after failed exchanges and cleared on
     * success or by resetBackoff.
     */
    private int backoffMs = 0;
    private DispatchThread dispatchThread;
    private RunnableExecutor callbackRunner;
    private SessionListener listener;

    public RequestDispatcher(DataRegistry registry, Transport transport, boolean subscribeToAll) {
        // Registering here means transport events signal the latch from the moment of
        // construction.
        transport.setCallback(this);
        this.connectionState = new SessionController(transport, registry);
        // Only when subscribing to all does a registry change wake the loop.
        if (subscribeToAll)
            registry.setChangeListener(this);
    }

    public void startDispatch() {
        // A thread that stopped itself after a runtime exception reports not running, so a new one
        // replaces it.
        if (dispatchThread == null || !dispatchThread.isRunning()) {
            dispatchThread = new DispatchThread();
            Log.d("DXM-MOBTR", "Starting dispatch thread");
            dispatchThread.start();
        }
    }

    @Override
    public void onStateChanged(DataSubscription subscription) {
        queue.signal();
    }

    /**
     * Kept as well as forwarded so the dispatch thread can post runtime errors through it.
     */
    public void setCallbackRunner(RunnableExecutor callbackRunner) {
        connectionState.setCallback(callbackRunner);
        this.callbackRunner = callbackRunner;
    }

    public void setListener(SessionListener listener) {
        connectionState.setListener(listener);
        this.listener = listener;
    }

    /**
     * Dropping the reference lets the next startDispatch create a fresh thread, while the old one
     * exits on its interrupt.
     */
    public void stopDispatch() {
        if (dispatchThread != null) {
            dispatchThread.requestStop();
            dispatchThread = null;
        }
    }

    /**
     * Lets the next failed exchange start its delay from zero again.
     */
    public void resetBackoff() {
        this.backoffMs = 0;
    }

    @Override
    public void onTransportEvent() {
        queue.signal();
    }

    private class DispatchThread extends Thread {
        /**
         * Guarded by this thread's monitor, because requestStop and the RuntimeException path
         * change it from different threads.
         */
        private boolean running = true;
        /**
         * Set after a failed exchange and consumed by the next loop iteration.
         */
        private boolean delayed = false;

        public DispatchThread() {
            super("disp");
        }

        public boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }

        /**
         * The interrupt breaks a pending sleep, so run() leaves through the InterruptedException
         * branch and resets the controller.
         */
        public void requestStop() {
            synchronized (this) {
                running = false;
                interrupt();
            }
        }

        @Override
        public void run() {
            try {
                while (isRunning()) {
                    queue.await(RequestDispatcher.pollIntervalMs);

                    // Example: after a first failure backoffMs goes from 0 to between 1000 and
                    // 2999; each further failure adds another 1000 to 2999 until it reaches 60000,
                    // so it never exceeds 62998.
                    if (delayed) {
                        if (backoffMs < 60000) {
                            backoffMs += (1000 + random.nextInt(2000));
                        }
                        Log.d("DXM-MOBTR", "Connection delayed for " + backoffMs + "ms");
                        Thread.sleep(backoffMs);
                        delayed = false;
                    } else {
                        // Short pause between exchanges when no backoff is pending.
                        Thread.sleep(50);
                    }

                    // A false result from exchange() schedules backoff for the next iteration;
                    // success cancels any accumulated delay.
                    if (!connectionState.exchange()) {
                        delayed = true;
                    } else {
                        backoffMs = 0;
                    }
                }

                // Reached when the flag is cleared without an interrupt landing in a sleep; the
                // controller is reset on every exit path.
                connectionState.reset();
            } catch (InterruptedException e) {
                log.info("Stopping request dispatching thread due to interrupt");
                connectionState.reset();
            } catch (final RuntimeException ex) {
                // Marked stopped so isRunning reports false and startDispatch can replace this
                // thread.
                synchronized (this) {
                    running = false;
                }
                // The error reaches the listener on the callback runner's thread only when both
                // are set; otherwise it is just logged.
                if (listener != null && callbackRunner != null) {
                    callbackRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRuntimeError(ex);
                        }
                    });
                } else {
                    Log.e("DXM-MOBTR", "Unrecoverable runtime exception occured!", ex);
                }
                connectionState.reset();
            }
        }
    }
}
