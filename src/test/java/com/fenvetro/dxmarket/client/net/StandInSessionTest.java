package com.fenvetro.dxmarket.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.dxmarket.client.live.InstrumentsSubscription;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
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
import com.fenvetro.standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client's socket transport and dispatcher against the stand-in trading server on a free
 * loopback port: the session is encrypted and compressed as TransportService asks, a login with
 * the demo account of the stand-in's data file is accepted and the instruments list arrives, and a
 * wrong password is refused with the message the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInSessionTest {
    private StandInServer server;
    private DataRegistry registry;
    private RequestDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, new File(StandInServer.DATA_FILE));
        CipherFactory.loadKey(server.getPublicKeyPem());
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
        final String address = "127.0.0.1:" + server.getPort();
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                return address;
            }

            @Override
            public String getAddress() {
                return null;
            }

            @Override
            public Marshaller getMarshaller() {
                // as TransportService.ConnectionDescriptor makes it for an address of the add-server dialog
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
        dispatcher = new RequestDispatcher(registry, new SocketTransport(config, message -> { }), true);
        dispatcher.setListener(new Listener());
        dispatcher.startDispatch();
    }

    @After
    public void tearDown() throws Exception {
        dispatcher.stopDispatch();
        server.close();
        CipherFactory.clearKey();
    }

    /**
     * Sends a credentials action as LoginAction does and returns the result it gets.
     */
    private AuthResultTO logIn(String id, String login, String password) throws InterruptedException {
        ChartSubscription subscription = ChartSubscription.getInstance(registry, id);
        AuthActionRequestTO request = subscription.saveToCache();
        CredentialsTO credentials = new CredentialsTO();
        credentials.setLogin(login);
        credentials.setPassword(password);
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setStateCredentials();
        request.setAction(action);
        subscription.request(request);
        awaitUpToDate(subscription);
        return ((AuthActionResponseTO) subscription.getSnapshot()).getActionResult();
    }

    private static void awaitUpToDate(DataSubscription subscription) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!subscription.isUpToDate() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue("no answer from the stand-in server", subscription.isUpToDate());
    }

    @Test
    public void demoAccountLogsInAndGetsTheInstruments() throws Exception {
        AuthResultTO result = logIn("Action1", "demo", "demo123");
        assertTrue(result.isSuccessful());
        assertEquals("1001", result.getData().getPermissions().getValue(".selected_account"));

        InstrumentsSubscription instruments = InstrumentsSubscription.getInstance(registry);
        instruments.request(instruments.saveToCache());
        awaitUpToDate(instruments);
        List<String> symbols = new ArrayList<>();
        for (Object instrument : ((InstrumentsResponseTO) instruments.getSnapshot()).getInstruments()) {
            symbols.add(((Instrument) instrument).getSymbol());
        }
        assertEquals(6, symbols.size());
        assertTrue(symbols.contains("EURUSD"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheErrorTheLoginScreenShows() throws Exception {
        AuthResultTO result = logIn("Action1", "demo", "wrong");
        assertFalse(result.isSuccessful());
        assertEquals("Invalid login or password",
            ServerMessages.getServerMessage(RuntimeEnvironment.getApplication(), result.getData().getErrorTO()));
    }

    private static class Listener implements SessionListener {
        @Override
        public void start() {
        }

        @Override
        public void onError(SessionException exception) {
        }

        @Override
        public void onMessage(ObjectList message) {
        }

        @Override
        public void onRuntimeError(RuntimeException t) {
            throw t;
        }

        @Override
        public void onStateChanged(boolean newState) {
        }

        @Override
        public int getState() {
            return 3000;
        }

        @Override
        public void onClose(SessionException err) {
        }

        @Override
        public void onSend(ObjectList message) {
        }
    }
}
