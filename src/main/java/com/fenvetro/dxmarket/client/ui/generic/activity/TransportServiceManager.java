/*
 * Keeps the application bound to TransportService and drives its connection from the process
 * lifecycle. The constructor loads the saved user name and environment and registers for process
 * lifecycle events. On resume, listeners are pushed to the service and it is connected or bound;
 * on stop, a stop of the service is scheduled after 20 seconds unless navigation is busy. When the
 * service connects, the binder is stored, listeners and the connection callback are attached, the
 * balancer is refreshed with the current address, and a request is sent. login swaps the
 * credentials, connects or binds, and saves them.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.BindingCallback;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.account.session.StatusListener;
import com.fenvetro.dxmarket.client.net.TransportService;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.ui.auth.LoginSessionHandler;
import com.fenvetro.dxmarket.client.util.ForegroundServiceUtils;

import java.util.concurrent.TimeUnit;

public class TransportServiceManager implements ServiceConnection, LifecycleObserver {

    private final DXMarketApplication application;
    /**
     * Runs on the constructing thread's looper and is used only to delay and cancel
     * stopServiceTask.
     */
    private final Handler handler = new Handler();

    /**
     * Non-null only between onServiceConnected and releaseBinder; each call on the service checks
     * it first.
     */
    private TransportService.LocalBinder serviceBinder;

    private String userName;
    private String environment;
    private AddressConfig address;

    private BindingCallback connectionListener;
    private StatusListener eventListener;
    private LoginSessionHandler authListener;

    /**
     * Posted by scheduleStop. connect cancels it while bound, so reconnecting within 20 seconds
     * keeps the service running.
     */
    private final Runnable stopServiceTask = new Runnable() {
        @Override
        public void run() {
            stopTransport();
        }
    };

    public TransportServiceManager(DXMarketApplication application) {
        this.application = application;
        setCredentials(application.getServerAddressHolder().getUserName(), application.getServerAddressHolder().getEnvironment());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The address is looked up from the user name, so it changes whenever the credentials change.
     */
    private void setCredentials(String userName, String environment) {
        this.userName = userName;
        this.environment = environment;
        this.address = this.application.getServerAddressHolder().getAddress(this.userName);
    }

    /**
     * Removes the connection callback from the connector before dropping the binder. The return
     * value says whether a binder was held, and unbindTransportService uses it to decide whether
     * to call unbindService.
     */
    private boolean releaseBinder() {
        if (serviceBinder != null) {
            if (connectionListener != null) {
                serviceBinder.getConnector().removeCallback(connectionListener);
            }
            serviceBinder = null;
            return true;
        }
        return false;
    }

    /**
     * Starts the service first, as a foreground service when the component asks for one. Flags 0
     * means bindService does not create the service itself.
     */
    private void bindTransportService() {
        Intent intent = new Intent(this.application, TransportService.class);
        ForegroundServiceUtils.startServiceCompat(this.application, intent, this.application.getComponent().isForegroundService());
        this.application.bindService(intent, this, 0);
    }

    private void unbindTransportService() {
        if (releaseBinder()) {
            this.application.unbindService(this);
        }
    }

    public void pause() {
        if (serviceBinder != null) {
            serviceBinder.stopConnection();
        }
    }

    public void setConnectionListener(BindingCallback connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setEventListener(StatusListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setAuthListener(LoginSessionHandler authListener) {
        this.authListener = authListener;
    }

    public boolean login(String userName, String environment) {
        // A null environment falls back to demo; the credentials are saved even before the service
        // has connected.
        setCredentials(userName, environment == null ? "demo" : environment);
        if (serviceBinder != null) {
            connect();
        } else {
            bindTransportService();
        }
        application.getServerAddressHolder().save(this.userName, this.environment);
        return true;
    }

    public void scheduleStop() {
        // Each call posts another copy of the task; removeCallbacks in connect clears all pending
        // copies.
        handler.postDelayed(stopServiceTask, TimeUnit.SECONDS.toMillis(20));
    }

    public void start() {
        if (serviceBinder != null) {
            connect();
        } else {
            bindTransportService();
        }
    }

    public void connect() {
        if (serviceBinder != null) {
            handler.removeCallbacks(stopServiceTask);
            serviceBinder.refreshBalancer(address, environment);
        }
    }

    public void syncListeners() {
        if (serviceBinder != null) {
            serviceBinder.getConnector().setStatusHandler(eventListener);
            if (authListener != null) {
                serviceBinder.getConnector().setConnectionCheck(authListener);
            }
        }
        // Credentials are reloaded from the saved holder, so a later connect uses the last saved
        // user name and environment.
        setCredentials(this.application.getServerAddressHolder().getUserName(), this.application.getServerAddressHolder().getEnvironment());
    }

    public void stopTransport() {
        unbindTransportService();
        this.application.stopService(new Intent(this.application, TransportService.class));
    }

    public SessionConnection getSession() {
        if (serviceBinder != null) {
            return serviceBinder.getConnector();
        }
        return null;
    }

    /**
     * When the process lifecycle is destroyed, this unbinds but does not stop the service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        unbindTransportService();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        syncListeners();
        start();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Listeners and the callback are attached before connect, so they are in place when the
        // balancer is refreshed.
        serviceBinder = (TransportService.LocalBinder) service;
        syncListeners();
        if (connectionListener != null) {
            serviceBinder.getConnector().addCallback(connectionListener);
        }
        connect();
        serviceBinder.getConnector().sendRequest();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        releaseBinder();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // While navigation is busy, no stop is scheduled and the service keeps running.
        if (!application.isNavigationBusy()) {
            scheduleStop();
        }
    }
}
