/*
 * Runs one client-server round trip per exchange() call. It connects the transport if needed,
 * gathers at most one pending ChangeRequest from each subscription in the DataRegistry, sends
 * them, reads the responses and hands them to ResponseDistributor, which updates the matching
 * subscriptions. Each step is reported to the SessionListener as a CallbackEvent run through the
 * RunnableExecutor. A java.util.Timer posts TIMER when no responses arrive within a delay taken
 * from the listener, and TIMER_STOPPED is posted once responses do arrive. On transport failure
 * the session is disconnected and all live objects are refreshed.
 */
package com.fenvetro.dxmarket.client.net;

import android.util.Log;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.session.DirectExecutor;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.collections.ImmutableObjectList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.RunnableExecutor;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SessionController drives the request/response exchange of a session over a {@link Transport}.
 * See {@link #exchange()}.
 */

class SessionController {
    private final Transport connection;
    private final DataRegistry liveObjects;
    /**
     * Runs both events and response distribution; it starts as DirectExecutor, and setting it to
     * null silences both, because postEvent and distributeResponses skip their work when it is
     * null.
     */
    private RunnableExecutor callback = DirectExecutor.getInstance();

    private SessionListener listener;
    private Timer timer;
    private TimerTask timeoutTask;
    /**
     * True while a timeout task is pending. It keeps scheduleTimeout from restarting the countdown
     * on each exchange, so the delay counts from the first unanswered exchange.
     */
    private boolean scheduled = false;

    public SessionController(Transport c, DataRegistry lo) {
        connection = c;
        liveObjects = lo;
    }

    /**
     * Sends all the pending update requests via the transport,
     * then receives the responses and distributes them to the live objects.
     *
     * @return false if the session could not be established or the exchange failed.
     */
    public boolean exchange() {
        // Nothing to do while all live objects are up to date
        if (!hasLiveObjects())
            return true;

        // Establish the session if it is not yet established
        try {
            // connect() may throw SessionException without declaring it
            if (false) {
                throw (SessionException) null;
            }
            // Locking on the transport lets only one exchange() caller test and open the
            // connection at a time; NEW_SESSION is posted only by the call that opened it.
            synchronized (connection) {
                if (!isConnected()) {
                    connection.connect();
                    postEvent(CallbackEvent.NEW_SESSION, null);
                }
            }
        } catch (SessionException se) {
            // Requests are not gathered yet at this point, so a failed connect leaves them in
            // their subscriptions; the caller gets false, the listener gets ERROR, and no timeout
            // is started.
            Log.e("DXM-MOBTR", "Unable to establish session", se.getNestedCause());
            postEvent(CallbackEvent.ERROR, se);
            return false;
        }

        // If no subscription has a request, the empty list is still sent, which the log below
        // calls a heartbeat.
        ObjectList requests = collectRequests();

        if (requests.size() == 0) {
            Log.d("DXM-MOBTR", "Sending heartbeat request");
        }
        // Start the response timeout unless it is already running
        scheduleTimeout();

        // Now carry on with communications
        try {
            // flush() prepares the transport for this round trip (HttpTransport creates its
            // HttpExchange here), so it must come before send().
            connection.flush();
            postEvent(CallbackEvent.SEND, requests);
            connection.send(requests);

            // May return null, as SocketTransport does before its reader thread has published a
            // bundle; nothing is then distributed and the timeout keeps running.
            ObjectList responses = connection.receive();
            if (responses != null) {
                postEvent(CallbackEvent.MESSAGE, responses);
                distributeResponses(responses);
                // Responses arrived, so the pending timeout is cancelled; the next exchange starts
                // a new countdown.
                cancelTimeout(responses);
            }
        } catch (SessionException se) {
            // might be already closed - disconnect anyway just in case
            Log.e("DXM-MOBTR", "Resetting session due to", se.getNestedCause());
            // Disconnecting also calls refreshAll() on the registry, and the CLOSE event carries
            // the failure; the next exchange() reconnects because isOpen() is then false.
            disconnect();
            postEvent(CallbackEvent.CLOSE, se);
            return false;
        } finally {
            // Runs on success and on failure, so HttpTransport always drops its per-exchange
            // connection; SocketTransport's reset does nothing.
            connection.reset();
        }
        return true;
    }

    /**
     * Disconnects the session, refreshes all live objects and stops the timeout timer.
     */
    public void reset() {
        disconnect();
        cancelTimer();
    }

    private boolean isConnected() {
        return connection.isOpen();
    }

    void disconnect() {
        getLiveObjects().refreshAll();
        connection.disconnect();
    }

    /**
     * Cancels the whole Timer, not just the task. A cancelled Timer cannot schedule again, so it
     * is discarded and scheduleTimeout creates a new one.
     */
    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            scheduled = false;
        }
    }

    private void cancelTimeout(ObjectList responses) {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            scheduled = false;
        }
        // TIMER_STOPPED is posted even when no timeout task existed.
        postEvent(CallbackEvent.TIMER_STOPPED, null);
    }

    private void distributeResponses(ObjectList responses) {
        // A null or empty list, or a null executor, skips distribution entirely.
        if (responses == null || responses.size() <= 0 || callback == null) {
            return;
        }

        callback.execute(new ResponseDistributor(responses, liveObjects));

    }

    /**
     * setListener must have been called before the first exchange, since the delay is read from
     * it. Example: if getState() returns 30000, the first exchange schedules TIMER 30000 ms later,
     * and later exchanges leave it alone until responses cancel it or it fires and clears
     * scheduled.
     */
    private void scheduleTimeout() {
        if (!scheduled) {
            // A leftover task is cancelled so that at most one timeout is pending.
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }

            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread; clearing the flag lets the next exchange start a
                    // new countdown after a timeout.
                    scheduled = false;
                    postEvent(CallbackEvent.TIMER, null);
                }
            };
            if (timer == null) {
                timer = new Timer();
            }

            timer.schedule(timeoutTask, listener.getState());
            scheduled = true;
        }
    }

    private DataRegistry getLiveObjects() {
        return liveObjects;
    }

    private ObjectList collectRequests() {
        ObjectArrayList result = null;
        // Walks every subscription and keeps at most one request from each; when none has a
        // request, the shared EMPTY4 constant is returned instead of allocating a list.
        Enumeration dataEnum = getLiveObjects().getAllSubscriptions().elements();

        while (dataEnum.hasMoreElements()) {
            DataSubscription dataSubscription = (DataSubscription) dataEnum.nextElement();
            ChangeRequest request = dataSubscription.takeNextRequest();
            if (request != null) {
                if (result == null) {
                    result = new ObjectArrayList();
                }
                result.add(request);
            }
        }

        if (result == null) {
            return ImmutableObjectList.EMPTY4;
        }
        return result;
    }

    private boolean hasLiveObjects() {
        return !getLiveObjects().isAllUpToDate();
    }

    public void postEvent(int type, Object data) {
        if (callback != null) {
            callback.execute(new CallbackEvent(type, data));
        }
    }

    public void setCallback(RunnableExecutor callback) {
        this.callback = callback;
    }

    public void setListener(SessionListener listener) {this.listener = listener;}

    /**
     * Applies each UpdateResponse to the subscription whose id matches the response's change
     * request id. Unknown ids are logged and skipped. Any thrown problem is logged and rethrown,
     * with checked ones wrapped in RuntimeException, which stops the remaining responses.
     */
    private static class ResponseDistributor implements Task {
        private final ObjectList responses;
        private final DataRegistry liveObjects;

        public ResponseDistributor(ObjectList resp, DataRegistry lo) {
            responses = resp;
            liveObjects = lo;
        }

        @Override
        public boolean isResponse() {
            return true;
        }

        @Override
        public void run() {
            if (liveObjects == null) {
                return;
            }
            for (int i = 0; i < responses.size(); i++) {
                try {
                    UpdateResponse response = (UpdateResponse) responses.elementAt(i);
                    DataSubscription dataSubscription = liveObjects.findSubscription(response.getChange().getRequestId());
                    if (dataSubscription == null) {
                        Log.e("DXM-MOBTR", "Got response for unknown live object id -- " + response);
                        continue;
                    }

                    dataSubscription.update(response);
                } catch (Error e) {
                    Log.e("DXM-MOBTR", "Distribute failed", e);
                    throw e;
                } catch (RuntimeException e) {
                    Log.e("DXM-MOBTR", "Distribute failed", e);
                    throw e;
                } catch (Throwable e) {
                    Log.e("DXM-MOBTR", "Distribute failed", e);
                    throw new RuntimeException(e.toString() + " " + e.getClass().toString());
                }
            }
        }
    }

    /**
     * Non-static, so run() reads the controller's listener at execution time. The payload type
     * follows the code: SessionException for CLOSE and ERROR, ObjectList for MESSAGE and SEND,
     * null otherwise.
     */
    private class CallbackEvent implements Task {
        public static final int CLOSE = 0;
        public static final int NEW_SESSION = 2;
        public static final int ERROR = 1;
        public static final int MESSAGE = 6;
        public static final int SEND = 5;
        public static final int TIMER = 3;
        public static final int TIMER_STOPPED = 4;
        private final int eventCode;
        private final Object payload;

        private CallbackEvent(int event, Object payload) {
            eventCode = event;
            this.payload = payload;
        }

        public boolean isResponse() {
            return false;
        }

        public void run() {
            // Events that run before setListener are dropped, not queued.
            if (listener == null) {
                return;
            }
            switch (eventCode) {
                case CLOSE:
                    listener.onClose((SessionException) payload);
                    break;
                case ERROR:
                    listener.onError((SessionException) payload);
                    break;
                case NEW_SESSION:
                    listener.start();
                    break;
                // TIMER means the response timeout expired and reports true; TIMER_STOPPED reports
                // false.
                case TIMER:
                    listener.onStateChanged(true);
                    break;
                case TIMER_STOPPED:
                    listener.onStateChanged(false);
                    break;
                case MESSAGE:
                    listener.onMessage((ObjectList) payload);
                    break;
                case SEND:
                    listener.onSend((ObjectList) payload);
                    break;
                default:
            }
        }
    }
}
