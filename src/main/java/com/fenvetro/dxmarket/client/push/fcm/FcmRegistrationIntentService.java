/*
 * Started service that sends the current Firebase token by handing it to a DataPollingHandler. The
 * handler runs on a background HandlerThread created in onCreate. start() tags the intent with
 * type 1, and onStartCommand routes that type to registerToken. The handler is given a callback
 * that stops the service, and onDestroy cancels it.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.fenvetro.dxmarket.settings.UserSetting;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.util.DataPollingHandler;
import com.fenvetro.dxmarket.client.util.DebugLogger;
import com.google.firebase.iid.FirebaseInstanceId;

public class FcmRegistrationIntentService extends Service {

    private DataPollingHandler tokenSender;
    private Looper looper;
    private DebugLogger logger;

    /**
     * Type 1 selects registerToken in onStartCommand.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FcmRegistrationIntentService.class);
        intent.putExtra("___INTENT_TYPE_KEY___", 1);
        context.startService(intent);
    }

    public DXMarketApplication getApp() {
        return (DXMarketApplication) getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Get the HandlerThread's Looper and use it for our Handler
        looper = thread.getLooper();

        // The Runnable calls stopSelf, so the service ends whenever DataPollingHandler runs it.
        tokenSender = new DataPollingHandler(looper, getApp(), new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        });
        logger = new DebugLogger(getApp(), "FCMS");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tokenSender.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent; in that case no work is dispatched.
        if (intent != null) {
            int intentType = intent.getIntExtra("___INTENT_TYPE_KEY___", 0);
            switch (intentType) {
                case 1:
                    registerToken();
                    break;
                case 2:
                    handleUnregister();
                    break;
                // An intent without the type extra reads as 0 and ends here with an exception.
                default:
                    throw new RuntimeException("Unknown intent type");
            }

        }

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    private void handleUnregister() {
    }

    private void registerToken() {
        String token = null;
        try {
            logger.info("Sending token to server");
            token = FirebaseInstanceId.getInstance().getToken();
            logger.debugInfo("FCM Registration Token: [" + token + "]");
            // The token, possibly null, is wrapped in a UserSetting, because that is the type
            // startPolling takes.
            UserSetting userSetting = new UserSetting();
            userSetting.setValue(token);

            tokenSender.startPolling(userSetting);

        } catch (Exception e) {
            getApp().getCacheManagerField().gcmToken().set(null);
            logger.error("Failed to complete token refresh" + e);
        }
    }
}
