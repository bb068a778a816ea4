/*
 * Helper that takes the router as its receiver and delivers a stored event to an activity after a
 * full-screen result activity has closed.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public final class RouterExtensionsKt {

    // Replays the event stored by a full-screen activity that finished with result code 107.
    public static final void handleActivityClosed(Router router, int i, AppCompatActivity appCompatActivity) {
        EventListener eventListener;
        Intrinsics.checkNotNullParameter(router, "$this$handleActivityClosed");
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        // Any other result code, such as the router's close code, is ignored. So are activities
        // that are not EventListeners and a missing stored event.
        if (i == 107) {
            if (appCompatActivity instanceof EventListener) {
                eventListener = (EventListener) appCompatActivity;
            } else {
                eventListener = null;
            }
            if (eventListener != null) {
                Event lastEvent = router.getApp().getDataStore().getRepository(FullScreenRepositoryAdapter.class).getLastEvent();
                if (lastEvent != null) {
                    eventListener.onEvent(lastEvent);
                    return;
                }
                return;
            }
        }
    }
}
