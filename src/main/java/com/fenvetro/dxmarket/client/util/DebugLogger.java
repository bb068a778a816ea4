/*
 * Wraps android.util.Log with a fixed tag and drops every message unless the application's server
 * address holder reports debug as enabled; the flag is read on each call.
 */
package com.fenvetro.dxmarket.client.util;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public class DebugLogger {

    public DebugLogger(DXMarketApplication app, String tag) {
        this.app = app;
        this.tag = tag;
    }

    public void info(String s) {
        if (app.getServerAddressHolder().isDebugEnabled()) {
            Log.i(tag, s);
        }
    }

    public void error(String s) {
        if (app.getServerAddressHolder().isDebugEnabled()) {
            Log.e(tag, s);
        }
    }

    public void warn(String s) {
        if (app.getServerAddressHolder().isDebugEnabled()) {
            Log.w(tag, s);
        }
    }

    /**
     * Logs at info level, the same as info.
     */
    public void debugInfo(String s) {
        if (app.getServerAddressHolder().isDebugEnabled()) {
            Log.i(tag, s);
        }
    }

    private final DXMarketApplication app;
    private final String tag;
}
