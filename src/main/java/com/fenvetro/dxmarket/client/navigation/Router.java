/*
 * Navigates between screens by string id against one attached activity. open, which must run on
 * the main thread, looks up the screen and queues a forward request. Queued requests run as soon
 * as an activity is attached: immediately if one already is, otherwise when setActivity is next
 * called. Activities attach through setActivity and detach through detachActivity. The close,
 * recreate and action-bar helpers act on whichever activity is attached and do nothing when none
 * is.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class Router {
    /**
     * First-in, first-out list of requests not yet shown; requests wait here while no activity is
     * attached.
     */
    private final Queue<NavigationRequest> pendingRequests;
    public static final Companion companion = new Companion(null);
    private AppCompatActivity activity;
    private final DXMarketApplication app;
    private final Map<String, Screen> screens;

    private final void enqueue(NavigationRequest navigationRequest) {
        pendingRequests.add(navigationRequest);
        flushPending();
    }

    // Runs queued requests once an activity is attached; the rest wait for the next one.
    private final void flushPending() {
        if (!pendingRequests.isEmpty()) {
            Iterator<NavigationRequest> it = pendingRequests.iterator();
            while (it.hasNext()) {
                NavigationRequest next = it.next();
                AppCompatActivity appCompatActivity = this.activity;
                if (appCompatActivity != null) {
                    // Requests of any other kind are removed without being shown.
                    if (next instanceof ForwardRequest) {
                        ForwardRequest forwardRequest = (ForwardRequest) next;
                        forwardRequest.getOpener().show(appCompatActivity, forwardRequest.getData());
                    }
                    it.remove();
                }
            }
        }
    }

    public final void updateActionBar() {
        AbstractActionBarActivity abstractActionBarActivity;
        AppCompatActivity appCompatActivity = this.activity;
        // Only action-bar activities are updated; any other activity, or no activity, makes this a
        // no-op.
        if (!(appCompatActivity instanceof AbstractActionBarActivity)) {
            appCompatActivity = null;
        }
        if (appCompatActivity != null) {
            abstractActionBarActivity = (AbstractActionBarActivity) appCompatActivity;
        } else {
            abstractActionBarActivity = null;
        }
        if (abstractActionBarActivity != null) {
            abstractActionBarActivity.updateActionBar();
        }
    }

    public final void setActivity(AppCompatActivity appCompatActivity) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        this.activity = appCompatActivity;
        // For example, open("search", data) with no activity leaves one request queued;
        // setActivity(a) then calls SearchScreen.show(a, data) and removes the request.
        flushPending();
    }

    public final void open(String str, Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(str, "screenId");
        Intrinsics.checkNotNullParameter(map, "data");
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // An unknown id finds no screen and is dropped silently, with nothing queued.
            Screen screen = this.screens.get(str);
            if (screen != null) {
                enqueue(new ForwardRequest(screen, map));
                return;
            }
            return;
        }
        // Off the main thread the call fails before touching the queue or the activity.
        throw new RuntimeException("Router.open() was called not in main thread!");
    }

    public final void navigate(String screenId, Map<String, ? extends Object> data) {
        open(screenId, data);
    }

    public final void closeActivity() {
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity != null) {
            // result code for a close requested through the router
            appCompatActivity.setResult(100500);
            appCompatActivity.finish();
        }
    }

    public final void detachActivity(AppCompatActivity appCompatActivity) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        // Clear the field only if this is still the attached activity, so a late detach from an
        // old activity does not unset a newer one attached in the meantime.
        if (Intrinsics.areEqual(this.activity, appCompatActivity)) {
            this.activity = null;
        }
    }

    public final void recreateActivity() {
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity != null) {
            appCompatActivity.recreate();
        }
    }

    public final DXMarketApplication getApp() {
        return this.app;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The screens map is kept as passed, and the queue starts empty.
     */
    public Router(DXMarketApplication app, Map<String, ? extends Screen> map) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(map, "screens");
        this.app = app;
        this.screens = (Map<String, Screen>) map;
        pendingRequests = new LinkedList<>();
    }
}
