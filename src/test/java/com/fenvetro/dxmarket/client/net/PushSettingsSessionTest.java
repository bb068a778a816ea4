package com.fenvetro.dxmarket.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.dxmarket.client.live.PushSettingsLO;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.push.NameMode;
import com.fenvetro.dxmarket.model.push.NameModePayload;
import com.fenvetro.dxmarket.model.push.PushSettingsResponse;
import com.fenvetro.mobtr.api.ElementList;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push settings screen's requests (PushSettingsLO's PUSH_SETTINGS payload to list the
 * categories, SetNameAction's RENAME payload to store the chosen ones) against the stand-in: the
 * categories arrive with the user's selection, and a new selection is kept for the next listing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsSessionTest {
    private StandInServer server;
    private DataRegistry registry;
    private RequestDispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        CipherFactory.loadKey(server.getPublicKeyPem());
        CacheStorer.setStorage(new NullCacheStorage());
        registry = new DataRegistry();
        SessionConfig config = new SessionConfig() {
            @Override
            public String getName() {
                return "127.0.0.1:" + server.getPort();
            }

            @Override
            public String getAddress() {
                return null;
            }

            @Override
            public Marshaller getMarshaller() {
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
        dispatcher.setListener(new SessionListener() {
            public void start() { }
            public void onError(SessionException exception) { }
            public void onMessage(ObjectList message) { }
            public void onRuntimeError(RuntimeException t) { throw t; }
            public void onStateChanged(boolean newState) { }
            public int getState() { return 3000; }
            public void onClose(SessionException err) { }
            public void onSend(ObjectList message) { }
        });
        dispatcher.startDispatch();
        ChartSubscription login = ChartSubscription.getInstance(registry, "Action1");
        AuthActionRequestTO request = login.saveToCache();
        CredentialsTO credentials = new CredentialsTO();
        credentials.setLogin("demo");
        credentials.setPassword("demo123");
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setStateCredentials();
        request.setAction(action);
        login.request(request);
        awaitUpToDate(login);
        assertTrue(((AuthActionResponseTO) login.getSnapshot()).getActionResult().isSuccessful());
    }

    @After
    public void tearDown() throws Exception {
        dispatcher.stopDispatch();
        server.close();
        CipherFactory.clearKey();
    }

    private static void awaitUpToDate(DataSubscription subscription) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!subscription.isUpToDate() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer from the stand-in server", subscription.isUpToDate());
    }

    private static List<String> ids(ElementList categories) {
        List<String> ids = new ArrayList<>();
        for (Object category : categories) {
            ids.add(((NewsCategory) category).getId());
        }
        return ids;
    }

    private PushSettingsResponse listCategories() {
        PushSettingsLO settings = PushSettingsLO.getDefault(registry);
        settings.setLocale("en");
        settings.requestUpdate();
        awaitUpToDate(settings);
        return (PushSettingsResponse) settings.getSnapshot();
    }

    @Test
    public void chosenCategoriesAreKeptForTheNextListing() {
        PushSettingsResponse first = listCategories();
        assertTrue(first.getError().isUndefined());
        assertEquals(3, first.getAllCategories().size());
        assertEquals(1, first.getSelectedCategories().size());

        // as SetNameAction builds it from the checked rows of the screen
        PushSettingsLO rename = PushSettingsLO.getOrCreate("SetName", registry);
        NameModePayload payload = (NameModePayload) rename.getCurrentRequest();
        payload.setMode(NameMode.RENAME);
        payload.setLocale("en");
        ElementList chosen = new ElementList();
        chosen.add(first.getAllCategories().get(1));
        chosen.add(first.getAllCategories().get(2));
        payload.setInstruments(chosen);
        rename.request(payload);
        awaitUpToDate(rename);

        assertEquals(ids(chosen), ids(listCategories().getSelectedCategories()));
    }
}
