/*
 * Tests the dispatcher and SessionController with no network. EchoTransport records each batch it
 * is sent and prepares one NewsResponse replacement per request, echoing the request's id and
 * version; the next receive hands them back once. setUp registers a single "news" subscription in
 * a fresh registry and gives its request a token. Each test marks the subscription requested and
 * drives exchanges, either through the dispatcher's start and stop or by calling
 * controller.exchange directly. RecordingListener counts session starts and closes, so a test can
 * see when a session was reopened.
 */
package com.fenvetro.dxmarket.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dispatcher and its session controller take the pending requests of the registry's
 * subscriptions as one batch, send it through the transport and hand the answers back to the
 * subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    /**
     * Both the outgoing request and every echoed answer carry this token.
     */
    private static final String TOKEN = "page-2";

    private DataRegistry registry;
    private DataSubscription subscription;
    private NewsRequest request;
    private EchoTransport transport;
    private RecordingListener listener;

    @Before
    public void setUp() {
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
        subscription = new DataSubscription("news", new NewsResponse()) {
        };
        // Registered so that the dispatcher and the controller find its pending request when they
        // collect a batch.
        registry.register(subscription);
        request = (NewsRequest) subscription.getCurrentRequest();
        request.setToken(TOKEN);
        transport = new EchoTransport();
        listener = new RecordingListener();
    }

    @Test
    public void dispatcherSendsThePendingRequestAndHandsBackTheAnswer() throws Exception {
        RequestDispatcher dispatcher = new RequestDispatcher(registry, transport, true);
        dispatcher.setListener(listener);
        // Requested before startDispatch, so the first batch already contains it.
        subscription.request(request);
        dispatcher.startDispatch();
        try {
            // Polls for at most 10 s. stopDispatch sits in finally, so a failing wait still stops
            // the dispatcher.
            long deadline = System.currentTimeMillis() + 10000;
            while (!subscription.isUpToDate() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
        } finally {
            dispatcher.stopDispatch();
        }

        assertTrue(subscription.isUpToDate());
        ObjectList batch = transport.sent.get(0);
        assertEquals(1, batch.size());
        ChangeRequest sent = (ChangeRequest) batch.elementAt(0);
        assertEquals("news", sent.getRequestId());
        assertEquals(request.getRequestVersion(), sent.getRequestVersion());
        // assertSame shows that the subscription holds the transport's own replacement object, not
        // an equal one.
        assertSame(transport.answered.get(0), subscription.getSnapshot());
        // A single session start means the whole exchange ran in one session.
        assertEquals(1, listener.sessions);
    }

    @Test
    public void failedExchangeResetsTheSessionAndTheRequestGoesOutAgain() {
        // A bare controller lets the test step one exchange at a time, with no dispatcher thread
        // involved.
        SessionController controller = new SessionController(transport, registry);
        controller.setListener(listener);
        subscription.request(request);
        // The next receive throws, as a dropped connection would, and also drops the prepared
        // answers.
        transport.failNextReceive = true;
        try {
            // A failed exchange returns false, disconnects and reports one close. The subscription
            // is left not up to date, so its request is still pending.
            assertFalse(controller.exchange());
            assertFalse(transport.isOpen());
            assertEquals(1, listener.closes);
            assertFalse(subscription.isUpToDate());

            // The second exchange opens a second session and sends the same request again, and
            // this time it is answered.
            assertTrue(controller.exchange());
        } finally {
            // reset in finally leaves no session behind, whichever assertion fails.
            controller.reset();
        }

        assertTrue(subscription.isUpToDate());
        assertEquals(2, listener.sessions);
        // Two batches went out, the failed one and the resend. The resend keeps the original
        // version, so the echoed answer still matches the request.
        assertEquals(2, transport.sent.size());
        ChangeRequest resent = (ChangeRequest) transport.sent.get(1).elementAt(0);
        assertEquals("news", resent.getRequestId());
        assertEquals(request.getRequestVersion(), resent.getRequestVersion());
        assertSame(transport.answered.get(1), subscription.getSnapshot());
    }

    @Test
    public void aSilentServerTimesOutAgainAfterTheSessionWasReset() throws Exception {
        // receive always returns null, so no answer ever arrives and only the response timeout can
        // fire.
        EchoTransport silent = new EchoTransport() {
            @Override
            public synchronized ObjectList receive() {
                return null;
            }
        };
        final AtomicBoolean timedOut = new AtomicBoolean();
        SessionController controller = new SessionController(silent, registry);
        controller.setListener(new DemoSession.QuietListener() {
            @Override
            public int getState() {
                // A short value, so the timeout asserted below fires well within await's 20 s.
                return 500;
            }

            @Override
            public void onStateChanged(boolean newState) {
                if (newState) {
                    timedOut.set(true);
                }
            }
        });
        subscription.request(request);
        try {
            controller.exchange();
            controller.reset();
            // Cleared after the reset, so only a timeout in the second session can set the flag
            // again.
            timedOut.set(false);
            controller.exchange();
            DemoSession.await("the response timeout", timedOut::get);
        } finally {
            controller.reset();
        }
    }

    /**
     * Answers each request of a batch with the response for its id and version, as the server
     * does, and can fail once on receive as a broken connection would.
     */
    private static class EchoTransport implements Transport {
        /**
         * Concurrent lists, because a dispatcher thread may add to them while the test thread
         * reads.
         */
        final List<ObjectList> sent = new CopyOnWriteArrayList<>();
        final List<Object> answered = new CopyOnWriteArrayList<>();
        volatile boolean failNextReceive;
        private volatile boolean open;
        /**
         * Answers to the last batch, held until one receive takes them; send and receive both
         * synchronize on this object.
         */
        private ObjectList answers;

        @Override
        public void setCallback(TransportCallback callback) {
        }

        @Override
        public synchronized void send(ObjectList requests) {
            sent.add(requests);
            ObjectArrayList result = new ObjectArrayList();
            // One answer per request, in batch order. For example, a batch holding one "news"
            // request at version v yields one replacement for "news" at version v.
            for (int i = 0; i < requests.size(); i++) {
                ChangeRequest received = (ChangeRequest) requests.elementAt(i);
                NewsResponse answer = new NewsResponse();
                NewsRequest echoed = (NewsRequest) answer.getUpdatedRequest();
                echoed.setRequestId(received.getRequestId());
                echoed.setToken(TOKEN);
                echoed.setRequestVersion(received.getRequestVersion());
                // Made read-only before asReplacement. The same object is then recorded and
                // returned, so tests can assertSame it against the snapshot.
                answer.markReadOnly();
                Object update = answer.asReplacement();
                answered.add(update);
                result.add(update);
            }
            // Replaces any answers that no receive has taken yet.
            answers = result;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public boolean connect() {
            open = true;
            return true;
        }

        @Override
        public void disconnect() {
            open = false;
        }

        @Override
        public void flush() {
        }

        @Override
        public void reset() {
        }

        @Override
        public synchronized ObjectList receive() throws SessionException {
            // The failure happens once: the flag resets and the failed batch's answers are
            // dropped, so the next exchange has to resend.
            if (failNextReceive) {
                failNextReceive = false;
                answers = null;
                throw new SessionException("Connection reset");
            }
            // Returns null when no batch was sent since the last receive.
            ObjectList result = answers;
            answers = null;
            return result;
        }
    }

    private static class RecordingListener extends DemoSession.QuietListener {
        /**
         * Volatile so the test thread sees counts written by session code that may run on another
         * thread.
         */
        volatile int sessions;
        volatile int closes;

        @Override
        public void start() {
            sessions++;
        }

        @Override
        public int getState() {
            // the response timeout, long enough not to fire during a test
            return 60000;
        }

        @Override
        public void onClose(SessionException err) {
            // Counted so a test can see that a failed exchange closed its session.
            closes++;
        }
    }
}
