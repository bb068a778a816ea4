/*
 * Base for screens that answer by emitting an event instead of opening an activity. handleEvent
 * routes the event according to the kind of activity currently shown.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public abstract class EventScreen implements Screen {
    private final DXMarketApplication app;

    public EventScreen(DXMarketApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
    }

    protected final void handleEvent(AppCompatActivity appCompatActivity, Event event) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(event, "event");
        // A result activity stores the event in the shared adapter, which is not user dependent,
        // and only then finishes, so the previous activity can replay it through
        // handleActivityClosed. An EventListener activity gets the event directly, and any other
        // activity drops it.
        if (appCompatActivity instanceof ResultActivity) {
            this.app.getDataStore().getRepository(FullScreenRepositoryAdapter.class).setLastEvent(event);
            // result code telling the previous screen to pick up the stored event
            appCompatActivity.setResult(107);
            ((ResultActivity) appCompatActivity).onFinishing();
            appCompatActivity.finish();
        } else if (appCompatActivity instanceof EventListener) {
            ((EventListener) appCompatActivity).onEvent(event);
        }
    }
}
