/*
 * Decides at construction whether the application's transport service runs. shouldStopTransport
 * returns false, so the constructor always reaches resumeTransport, which starts and then connects
 * the service only while navigation is busy or a debuggable build has background transport
 * enabled.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class TransportController {
    private final DXMarketApplication app;

    public TransportController(final DXMarketApplication app) {
        this.app = app;
        checkTransportState();
    }

    private final boolean shouldStopTransport() {
        return false;
    }

    /**
     * With both conditions false the service is left as it is.
     */
    public final void resumeTransport() {
        if (app.isNavigationBusy() || (app.isDebuggable() && app.getComponent().isBackgroundTransportEnabled())) {
            Log.i("DXM-TRANSPORT", "Resuming transport");
            app.getTransportService().start();
            app.getTransportService().connect();
        }
    }

    private final void checkTransportState() {
        if (shouldStopTransport()) {
            Log.i("DXM-TRANSPORT", "Stopping transport");
            app.getTransportService().stopTransport();
        } else {
            resumeTransport();
        }
    }
}
