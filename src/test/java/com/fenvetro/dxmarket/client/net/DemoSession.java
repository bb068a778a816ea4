package com.fenvetro.dxmarket.client.net;

import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.NullCacheStorage;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportComposite;
import com.fenvetro.standin.StandInServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the client's dispatcher over the socket transport (RSA/AES256, JZLIB) to a stand-in
 * server on a free loopback port, logged in with the demo account of the stand-in's data file.
 */
public final class DemoSession implements Closeable {
    public final StandInServer server;
    /**
     * Subscriptions a test creates must live in this registry, because it is the one the
     * dispatcher was built with.
     */
    public final DataRegistry registry = new DataRegistry();
    public final RequestDispatcher dispatcher;
    /**
     * Kept as a field so a test can read back the login and password that were accepted.
     */
    public final CredentialsTO credentials = new CredentialsTO();

    public DemoSession() throws Exception {
        // Both ports are given as 0; getName below reads the actual socket port back from the
        // server.
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        // CipherFactory is static state, so the key is loaded before the first RSA/AES256
        // marshaller is made, and close clears it again.
        CipherFactory.loadKey(server.getPublicKeyPem());
        // Set statically before any subscription exists, so every subscription made afterwards
        // uses this storage.
        CacheStorer.setStorage(new NullCacheStorage());
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                // A "host:port" name, the form SocketTransport accepts (SocketTransportTest shows
                // a name without a port is rejected).
                return "127.0.0.1:" + server.getPort();
            }

            @Override
            public String getAddress() {
                // Null because only a socket transport is built below.
                return null;
            }

            @Override
            public Marshaller getMarshaller() {
                // Each call builds a fresh marshaller with RSA/AES256, the highest serializer
                // version the class registry supports, and JZLIB. A creation failure is wrapped
                // unchecked because this override declares no checked exceptions.
                MarshallerParams params = new MarshallerParams();
                params.parseEncryption("RSA/AES256");
                params.setSerializer("CUSTOM", String.valueOf(ClassRegistry.maxSupportedVersion()), "JZLIB");
                try {
                    return MarshallerFactory.create().createMarshaller(params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        dispatcher = new RequestDispatcher(registry,
            new TransportComposite(new Transport[] {new SocketTransport(config, message -> { })}), true);
        // Installed before startDispatch, so from the first exchange a runtime error is rethrown
        // rather than dropped.
        dispatcher.setListener(new QuietListener());
        dispatcher.startDispatch();
        // not an "ActionN" id: the app's actions take those from one counter, and the first one would
        // find this subscription under its id
        ChartSubscription login = ChartSubscription.getInstance(registry, "DemoLogin");
        AuthActionRequestTO request = login.saveToCache();
        credentials.setLogin("demo");
        credentials.setPassword("demo123");
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setStateCredentials();
        request.setAction(action);
        login.request(request);
        // Blocks for at most 20 s. Without an answer the constructor ends in an AssertionError.
        await("the login answer", login::isUpToDate);
        assertTrue(((AuthActionResponseTO) login.getSnapshot()).getActionResult().isSuccessful());
    }

    /** A session listener that lets a runtime error through and takes no other notice. */
    public static class QuietListener implements SessionListener {
        public void start() { }
        public void onError(SessionException exception) { }
        public void onMessage(ObjectList message) { }
        /**
         * Rethrowing lets a runtime error surface in the thread that hit it; every other callback
         * is ignored.
         */
        public void onRuntimeError(RuntimeException t) { throw t; }
        public void onStateChanged(boolean newState) { }
        /**
         * Tests that need another value override this, as RequestDispatcherTest does with 60000
         * and 500.
         */
        public int getState() { return 3000; }
        public void onClose(SessionException err) { }
        public void onSend(ObjectList message) { }
    }

        /** Waits (20 s at most) for the stand-in's answer that makes the condition true. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is fixed once: starting at t=0, the last check falls near t=20000 ms,
        // however long each check takes.
        long deadline = System.currentTimeMillis() + 20000;
        // The condition is tested before the clock, so a condition that already holds returns at
        // once without sleeping.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure instead of polling on.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that turned true during the final sleep
        // still passes.
        assertTrue("no answer from the stand-in server: " + what, condition.getAsBoolean());
    }

    /** Waits for the stand-in's answer that brings the subscription up to date. */
    public static void awaitUpToDate(DataSubscription subscription) {
        await("an update", subscription::isUpToDate);
    }

    @Override
    public void close() throws IOException {
        // Dispatch stops first, then the server closes, and the static key is cleared last so the
        // next session loads its own server's key.
        dispatcher.stopDispatch();
        server.close();
        CipherFactory.clearKey();
    }
}
