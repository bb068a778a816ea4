/*
 * An Android service that owns the trading connection. It resolves server addresses, either
 * directly or through an HTTP balancer lookup on a single background executor, builds a socket
 * transport plus an optional HTTP transport, and runs a RequestDispatcher over them. Clients bind
 * to get LocalBinder, whose bindBalancer or refreshBalancer starts resolution. Balancer results
 * return to the Handler as message 64, whose applyDescriptor restarts the session only when the
 * addresses or the platform key changed. Session events from SessionCallbacks fan out to the
 * ConnectionListener set, which changes only through Handler messages. A delayed stop is posted at
 * creation and whenever a removal leaves the listener count equal to startCount, and onDestroy
 * tears everything down.
 */
package com.fenvetro.dxmarket.client.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Choreographer;

import androidx.core.app.NotificationCompat;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.net.dispatch.ChoreographerInvoker;
import com.fenvetro.dxmarket.client.net.dispatch.HandlerInvoker;
import com.fenvetro.dxmarket.client.util.ForegroundServiceUtils;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerException;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SessionListener;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportComposite;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TransportService extends Service implements DisconnectListener {

    static {
        // Runs once when the class loads: it turns off subscription caching and replaces any
        // loaded cipher key with the embedded public key.
        DataSubscription.setCachingEnabled(false);

        CipherFactory.clearKey();
        CipherFactory.loadKey("-----BEGIN PUBLIC KEY-----\n" +
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuQwgUQLN9T0vfmq5St/b\n" +
                "QZ4PIQxwrSh2d/XmCBIi6JEQrG3zxHV0alaJq5nGY9VwhL+els7rAmhWvpSM3pXd\n" +
                "AyQtgUr7whFvcaSeqYObzHIde9XYh9xmZeldHFPaaIFjRPlERgEgJIvyp5TMWs1g\n" +
                "FbU2cZ0Jmh/zp+BihTw03VhxS64VzXG2iPQZPJaMgSENgj/9EFNXBFyXLKoSPdqx\n" +
                "sVdKdbi0XcWZ02HH1U4r3s+sXOqJ/IqK00ZDSdzPB4J/w7RElb1+/kDMx3KMdgR8\n" +
                "J7pRoy+ZdaxJWJA9MFrB30lIgOmJOzIvA5y96Q2DGRFrlwz+5jYmsaiQY9fgzFT+\n" +
                "1wIDAQAB\n" +
                "-----END PUBLIC KEY-----");
    }

    private final LocalBinder binder = new LocalBinder();

    /**
     * Balancer inputs from the last bindBalancer; refreshBalancer compares against them, and
     * SessionCallbacks reuses them to re-resolve after repeated errors.
     */
    private AddressConfig balancerDescriptor;

    /**
     * Platform key at the last bindBalancer; if the key changes, refreshBalancer resolves again.
     */
    private String lastKey;
    private String balancerToken;
    /**
     * Config of the running session; null means there is none, which also silences failure
     * callbacks in cancelConnection.
     */
    private SessionConfig currentDescriptor;
    private SessionConnection connector;
    /**
     * Pending balancer lookup, cleared by message 64 or by cancelConnection.
     */
    private Future<?> connectionTask;
    private RequestDispatcher dispatcher;
    // 16: add listener, 32: remove listener, 48: stop service, 64: apply resolved descriptor
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that built the service, so
            // listener changes and descriptor application all happen on that one thread.
            switch (msg.what) {
                case 64:
                    // A null task means the lookup was cancelled in the meantime, so its late
                    // result is dropped.
                    if (connectionTask != null) {
                        connectionTask = null;
                        binder.applyDescriptor((SessionConfig) msg.obj);
                    }
                    break;
                case 16:
                    listeners.add((ConnectionListener) msg.obj);
                    // A new listener keeps the service alive by cancelling any pending stop.
                    handler.removeMessages(48);
                    break;
                case 32:
                    listeners.remove(msg.obj);
                    // Example: with startCount 1, removing listeners down to a single one posts a
                    // delayed stop.
                    if (listeners.size() == startCount) {
                        scheduleStop();
                    }
                    break;
                case 48:
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calls cancelConnection; stopDispatcher removes any pending post of this task.
     */
    private final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            cancelConnection();
        }
    };

    /**
     * A single thread, so balancer lookups run one at a time off the handler thread; onDestroy
     * stops it with shutdownNow.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Counts listeners added at creation; message 32 compares the set's size against it.
     */
    private int startCount = 0;
    private Set<ConnectionListener> listeners = new HashSet<ConnectionListener>();

    private void showForegroundNotification(Intent intent) {
        // Only intents that ForegroundServiceUtils accepts move the service to the foreground.
        if (!ForegroundServiceUtils.isForegroundExpected(intent)) {
            return;
        }
        String channelId = "foreground";
        // Android 8.0 and later need a notification channel before the foreground notification can
        // be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId,
                    getApplicationContext().getString(R.string.foreground_service),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(getMarketApplication().getComponent().getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getMarketApplication().getResources(),
                        R.drawable.notification_large_icon))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentText(getString(R.string.foreground_service_text,
                        getString(R.string.foreground_service)))
                .build();

        startForeground(400, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        showForegroundNotification(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service; it is added to the listeners through the handler, so the add
        // happens after onCreate returns.
        connector = getMarketApplication().getComponent().createConnection(getMarketApplication());
        addListener(connector);
        startCount++;
        scheduleStop();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means Android will not call onRebind for later binds.
        return false;
    }

    private void addListener(ConnectionListener listener) {
        // Posted rather than applied directly, so the listener set changes only on the handler
        // thread.
        handler.sendMessage(handler.obtainMessage(16, listener));
    }

    /**
     * Earlier pending stops are not removed, so several can be queued, and each one calls
     * stopSelf.
     */
    private void scheduleStop() {
        handler.sendEmptyMessageDelayed(48, 30000L); // give the service 30 more seconds up its sleeve
    }

    private void removeListener(ConnectionListener listener) {
        handler.sendMessage(handler.obtainMessage(32, listener));
    }

    private DXMarketApplication getMarketApplication() {
        return ((DXMarketApplication) getApplicationContext());
    }

    private void startConnection() {
        // Messages from the socket transport are stored as the application's connection address.
        final SocketTransport transport = new SocketTransport(currentDescriptor, new LogSink() {
            @Override
            public void onMessage(String message) {
                getMarketApplication().getConnection().setAddress(message);
            }
        });
        Transport[] transports;
        try {
            // Without an HTTP address only the socket transport is used; with one, both go to the
            // composite, socket first.
            if (currentDescriptor.getAddress() == null) {
                transports = new Transport[] { transport };
            } else {
                HttpTransport httpTransport = new HttpTransport(currentDescriptor);
                transports = new Transport[] { transport, httpTransport };
            }
        } catch (RuntimeException ignored) {
            transports = new Transport[] { transport };
        }


        // Passing true registers the dispatcher for every registry change, so data updates wake
        // its loop.
        dispatcher = new RequestDispatcher(getMarketApplication().getTransportRegistry(), new TransportComposite(transports), true);
        // Choreographer exists from API 16; older devices post callbacks through the service
        // handler instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dispatcher.setCallbackRunner(new ChoreographerInvoker(this, Choreographer.getInstance()));
        } else {
            dispatcher.setCallbackRunner(new HandlerInvoker(this, handler));
        }
        dispatcher.setListener(new SessionCallbacks());

        stopDispatcher();
    }

    /**
     * Removes any pending cleanupTask and starts dispatch; startDispatch only creates a thread
     * when none is running, so calling this again while dispatch runs adds no thread.
     */
    private synchronized void stopDispatcher() {
        handler.removeCallbacks(cleanupTask);
        if (dispatcher != null)
            dispatcher.startDispatch();
    }

    /**
     * Leaves currentDescriptor and the dispatcher in place, so refreshBalancer with unchanged
     * inputs can restart the same session through stopDispatcher.
     */
    private synchronized void cancelConnection() {
        if (connectionTask != null) {
            // Interrupts a balancer lookup that is still running on the executor.
            connectionTask.cancel(true);
            connectionTask = null;
        }
        // Listeners hear of a failure only if a session had been configured.
        if (currentDescriptor != null) {
            for (ConnectionListener listener : listeners) {
                listener.onSessionFailed();
            }
        }

        if (dispatcher != null) {
            dispatcher.stopDispatch();
        }
    }

    /**
     * Order matters: cancelling first notifies listeners while currentDescriptor is still set,
     * before it is cleared.
     */
    private synchronized void resetSession() {
        cancelConnection();

        if (currentDescriptor != null) {
            currentDescriptor = null;
            getMarketApplication().tearDownTransport();
        }

        if (dispatcher != null) {
            // Clears the listener and runner held by the dispatcher and its controller before the
            // dispatcher is dropped.
            dispatcher.setListener(null);
            dispatcher.setCallbackRunner(null);
            dispatcher = null;
        }
    }

    @Override
    public void onDisconnect() {
        // Clears the whole session, including currentDescriptor and the dispatcher.
        resetSession();
    }

    /**
     * Kinds of address the balancer reports; each has a key suffix that follows the platform name
     * and a check on its value.
     */
    enum AddressType {
        SOCKET_ADDRESS("") {
            public boolean matches(String value) {
                // Needs a colon past index 1: "ab:80" passes with index 2, while "a:80", ":80" and
                // a value with no colon (index -1) fail.
                return value.indexOf(":") > 1;
            }
        },
        HTTP_ADDRESS(".http") {
            public boolean matches(String value) {
                // The check ignores case, so both http and https URLs pass.
                return value.toLowerCase().startsWith("http");
            }
        };
        private String postfix;

        AddressType(String postfix) {
            this.postfix = postfix;
        }

        /**
         * Throws for an unknown suffix; in visitPlatform that ends parsing and falls back to
         * cached addresses.
         */
        public static AddressType fromPostfix(String name) {
            for (AddressType at : values()) {
                if (at.getPostfix().equals(name)) {
                    return at;
                }
            }
            throw new IllegalArgumentException("Unknown PlatformParam with postfix " + name);
        }

        public abstract boolean matches(String value);

        public String getPostfix() {
            return postfix;
        }
    }

    @Override
    public void onDestroy() {
        // The pending stop is dropped, since the service is already being destroyed.
        handler.removeMessages(48);
        resetSession();
        // Removals are posted to the handler, so the set is not changed while this loop iterates
        // over it.
        for (ConnectionListener listener : listeners) {
            removeListener(listener);
        }
        getMarketApplication().resetSession();
        connector.disconnect();
        // shutdownNow interrupts any balancer lookup still running.
        executor.shutdownNow();
    }

    /**
     * Resolved connection parameters handed to the session as its SessionConfig: the name is the
     * socket address and the address is the HTTP address, which may be null.
     */
    private static class ConnectionDescriptor implements SessionConfig {
        private final String socketAddress;
        private final String httpAddress;
        private final String platformKey;
        private final String token;

        public ConnectionDescriptor(String socketAddress, String httpAddress, String platformKey, String token) {
            this.socketAddress = socketAddress;
            this.httpAddress = httpAddress;
            this.platformKey = platformKey;
            this.token = token;
        }

        @Override
        public String getName() {
            return socketAddress;
        }

        @Override
        public String getAddress() {
            return httpAddress;
        }

        @Override
        public Marshaller getMarshaller() {
            // Encryption settings come from the token; serialization uses the CUSTOM serializer
            // with the platform key and JZLIB.
            final MarshallerParams params = new MarshallerParams();
            params.parseEncryption(token);
            params.setSerializer("CUSTOM", platformKey, "JZLIB");
            try {
                return MarshallerFactory.create().createMarshaller(params);
            } catch (MarshallerException e) {
                Log.e("DXM-MOBTR", "UnsupportedMarshallerParamsException", e);
                // A marshaller failure reaches the caller as an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        /**
         * The token is left out, so descriptors that differ only in token are equal and
         * applyDescriptor keeps the current session.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ConnectionDescriptor that = (ConnectionDescriptor) o;

            if (platformKey != null ? !platformKey.equals(that.platformKey) : that.platformKey != null) return false;
            if (socketAddress != null ? !socketAddress.equals(that.socketAddress) : that.socketAddress != null)
                return false;
            return !(httpAddress != null ? !httpAddress.equals(that.httpAddress) : that.httpAddress != null);

        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal descriptors hash alike.
            int result = socketAddress != null ? socketAddress.hashCode() : 0;
            result = 31 * result + (httpAddress != null ? httpAddress.hashCode() : 0);
            result = 31 * result + (platformKey != null ? platformKey.hashCode() : 0);
            return result;
        }


    }

    private class SessionCallbacks implements SessionListener {
        /**
         * Counts consecutive onError calls since the last successful start.
         */
        private int failureCount = 0;

        @Override
        public void start() {
            failureCount = 0;
            Log.d("DXM-MOBTR", "Session established");
            for (ConnectionListener listener : listeners) {
                listener.onSessionEstablished();
            }
        }

        @Override
        public void onMessage(ObjectList objectList) {
            // do nothing for now
        }

        @Override
        public void onSend(ObjectList objectList) {
            // do nothing for now
        }

        @Override
        public void onClose(SessionException e) {
            Log.d("DXM-MOBTR", "Session reset", e);
            for (ConnectionListener listener : listeners) {
                listener.onSessionReset();
            }
        }

        @Override
        public void onStateChanged(boolean b) {
            // do nothing for now
        }

        @Override
        public void onError(SessionException e) {
            Log.e("DXM-MOBTR", "Session establishment failed", e);
            for (ConnectionListener listener : listeners) {
                listener.onSessionFailed();
            }

            failureCount++;

            // Example: three errors with no start between them reset the dispatcher backoff and
            // re-resolve with the saved balancer inputs, then counting begins again at zero.
            if (failureCount >= 3) {
                Log.e("DXM-TRANSPORT", "Detected 3 consecutive failures on connection, re-asking the balancer (in case there is one)");
                dispatcher.resetBackoff();
                failureCount = 0;
                // applyDescriptor restarts the session only if the re-resolved config differs from
                // the current one.
                binder.bindBalancer(balancerDescriptor, balancerToken);
            }
        }

        @Override
        public void onRuntimeError(RuntimeException e) {
            // Rethrown on the callback runner's thread, so a runtime error from the dispatch
            // thread surfaces there.
            throw new RuntimeException(e);
        }

        @Override
        public int getState() {
            return 3000;
        }
    }

    public class LocalBinder extends Binder implements AddressConfig.AddressVisitor {

        /**
         * Holds the service lock, so swapping descriptors does not interleave with the other
         * synchronized session changes.
         */
        private void applyDescriptor(SessionConfig config) {
            synchronized (TransportService.this) {
                // An equal config, as ConnectionDescriptor.equals defines it, leaves the running
                // session untouched.
                if (!config.equals(currentDescriptor)) {
                    resetSession();

                    currentDescriptor = config;
                    startConnection();

                    // Notifies the application's shared state after each new session starts.
                    getMarketApplication().getSharedState().getArch().fire();
                }
            }
        }

        /**
         * The saved inputs let refreshBalancer spot a refresh with nothing new and let
         * SessionCallbacks re-resolve after repeated errors.
         */
        private void bindBalancer(AddressConfig descriptor, String token) {
            balancerDescriptor = descriptor;
            balancerToken = token;
            lastKey = getMarketApplication().getComponent().getPlatformKey();
            // Passes this binder as the visitor that receives the resolved address.
            descriptor.resolve(token, this);
        }

        public SessionConnection getConnector() {
            return connector;
        }

        /**
         * Direct addresses need no lookup, so the descriptor is applied at once on the calling
         * thread.
         */
        @Override
        public void visitTransport(SocketHttpAddress address, String token) {
            Log.d("DXM-TRANSPORT", "Start transport from direct descriptor -- addresses resolved to " +
                    address.getSocketAddress() + "; " + address.getHttpAddress());

            applyDescriptor(new ConnectionDescriptor(address.getSocketAddress(),
                    address.getHttpAddress(), getMarketApplication().getComponent().getPlatformKey(), token));
        }

        @Override
        public void visitPlatform(final AddressConfig descriptor, final PlatformAddress platform, final String token) {
            // The lookup runs on the executor, and both of its outcomes post message 64, so the
            // descriptor is applied on the handler thread.
            connectionTask = executor.submit(new Runnable() {
                @Override
                public void run() {
                    Map<AddressType, String> localAddresses = new HashMap<AddressType, String>();
                    OkHttpClient client = new OkHttpClient();
                    try {
                        Request request = new Request.Builder().
                                url(platform.buildUrl("https://", getMarketApplication().getVersionName())).
                                get().build();
                        Response response;
                        try {
                            response = client.newCall(request).execute();
                        } catch (Exception e) {
                            // Any failure of the HTTPS call is recorded as an analytics event, and
                            // the same lookup is retried over plain HTTP.
                            getMarketApplication().getAnalytics().getTracker().sendEvent(AnalyticsEvents.balancerHttpConnection);
                            response = client.newCall(new Request.Builder().
                                    url(platform.buildUrl("http://", getMarketApplication().getVersionName())).
                                    get().build()).execute();
                        }
                        BufferedReader br = new BufferedReader(response.body().charStream());
                        try {
                        // Each line is key=value: keys that do not start with the platform name
                        // are skipped, the rest of the key picks the AddressType, and a value that
                        // fails that type's check aborts the whole parse.
                        for (String line; (line = br.readLine()) != null; ) {
                            String[] tokens = line.split("=");
                            if (!tokens[0].startsWith(platform.getPlatform())) {
                                continue;
                            }
                            // A line without '=' throws here and, like every other parse error,
                            // ends in the cached-address branch.
                            String value = tokens[1];

                            AddressType addressType = AddressType.fromPostfix(tokens[0].replace(platform.getPlatform(), ""));
                            if (!addressType.matches(value)) {
                                throw new IllegalArgumentException();
                            }
                            localAddresses.put(addressType, value);
                            // Each accepted value is cached under the platform name plus its
                            // postfix, the same key the fallback branch reads.
                            getMarketApplication().getCacheManagerField().cachedUrl(platform.getPlatform() + addressType.getPostfix()).set(value);
                            Log.d("DXM-TRANSPORT", "Balancer -- " + addressType.name() + " address resolved to " + value);
                        }
                        } finally {
                            br.close();
                        }
                        // A response with no line for this platform counts as a failure.
                        if (localAddresses.isEmpty()) {
                            throw new IllegalArgumentException();
                        }

                        // Either entry may be missing; a null HTTP address makes startConnection
                        // use only the socket transport.
                        String socketHttpAddress = localAddresses.get(AddressType.SOCKET_ADDRESS);
                        String httpAddress = localAddresses.get(AddressType.HTTP_ADDRESS);
                        Log.d("DXM-TRANSPORT", "Start transport from balanced descriptor -- addresses resolved to " +
                                socketHttpAddress + "; " + httpAddress);
                        handler.sendMessage(handler.obtainMessage(64,
                                new ConnectionDescriptor(socketHttpAddress, httpAddress, getMarketApplication().getComponent().getPlatformKey(), token)));
                    } catch (Exception e) {
                        // On any failure the values come from the cache, with the literals here
                        // passed as read's defaults, so a session is still attempted.
                        String socketHttpAddress = getMarketApplication().getCacheManagerField()
                                .cachedUrl(platform.getPlatform() + AddressType.SOCKET_ADDRESS.getPostfix())
                                .read("example.com:64000");
                        String httpAddress = getMarketApplication().getCacheManagerField().cachedUrl(platform.getPlatform() + AddressType.HTTP_ADDRESS.getPostfix()).
                                read("http://example.com:64000");
                        Log.w("DXM-TRANSPORT", "Failed to resolve address from balancer, use cached values: " + socketHttpAddress, e);
                        handler.sendMessage(handler.obtainMessage(64,
                                new ConnectionDescriptor(socketHttpAddress, httpAddress,  getMarketApplication().getComponent().getPlatformKey(), token)));
                    }

                }
            });
        }

        public void refreshBalancer(AddressConfig config, String token) {
            // The same balancer, token and platform key as the last bind leave nothing to resolve,
            // so only dispatch is restarted.
            if (config.equals(balancerDescriptor) && token.equals(balancerToken) &&
                getMarketApplication().getComponent().getPlatformKey().equals(lastKey)) {
                stopDispatcher();
            } else {
                bindBalancer(config, token);
            }
        }

        public void stopConnection() {
            // Stops only connection activity; the descriptor and dispatcher stay for a later
            // refresh.
            if (TransportService.this.currentDescriptor != null) {
                cancelConnection();
            }
        }
    }

}
