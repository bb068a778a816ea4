/*
 * Android bound service that creates an AccountAuthenticator when the service starts and hands
 * that authenticator's binder to clients that bind to it.
 */
package com.fenvetro.dxmarket.client.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {
    /**
     * Null until onCreate. Android calls onCreate before onBind, so onBind always finds it set.
     */
    private AccountAuthenticator authenticator;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.authenticator = new AccountAuthenticator(this);
    }
}
