/*
 * Receives Firebase token refreshes and hands the new token to the app's PushEventListener. The
 * listener is fetched from the application component in onCreate, which the service lifecycle runs
 * before onTokenRefresh. The token may be null, and it is forwarded as it is.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMIDService extends FirebaseInstanceIdService {

    private PushEventListener pushHandler;

    private DXMarketApplication getDxApp(){
        return (DXMarketApplication) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FCMS", "onCreate: FCMIDService");
        pushHandler = getDxApp().getComponent().getPushEventListener();
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCMS", "Refreshed token: " + refreshedToken);
        pushHandler.onNewToken(this, refreshedToken);
    }

}
