/*
 * Receives Firebase data messages and passes each one, with this service as the Context, to the
 * app's PushEventListener. The listener comes from the application component and is stored during
 * onCreate, before any message callback.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMMessagingService extends FirebaseMessagingService {

    private PushEventListener pushHandler;

    private DXMarketApplication getDxApp() {
        return (DXMarketApplication) getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FCMS", "onCreate: FCMIDService");
        pushHandler = getDxApp().getComponent().getPushEventListener();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        pushHandler.onMessage(this, remoteMessage);
    }

}
