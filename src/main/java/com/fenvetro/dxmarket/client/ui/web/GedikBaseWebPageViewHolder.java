/*
 * Binds a URL string to the inherited WebView. bindData loads the given string, and convertUpdate
 * turns a notification into a URL through resolveUrl. That method maps the reload and clear tokens
 * to onShow and onHide and yields no URL for them.
 */
package com.fenvetro.dxmarket.client.ui.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public class GedikBaseWebPageViewHolder extends GedikAbstractWebPageViewHolder {

    public GedikBaseWebPageViewHolder(Context context, View view, EventListener eventListener) {
        super(context, view, eventListener);
    }

    public void loadUrl(String url) {
		Log.i("ACME_WEB", url);
        webView.loadUrl(url);
    }

    @Override
    protected Object convertUpdate(Object update) {
        return resolveUrl(update);
    }

    @Override
    public void bindData(Object data) {
        loadUrl((String) data);
    }

    protected String resolveUrl(Object update) {
        // The result stays null for both tokens, for null or empty strings and for any non-String
        // update, so an empty string or an Integer gives null.
        String url = null;
        if (RELOAD_TOKEN.equals(update)) {
            onShow();
        } else if (CLEAR_TOKEN.equals(update)) {
            onHide();
        } else if (update instanceof String) {
            String s = (String) update;
            if (!TextUtils.isEmpty(s)) {
                url = s;
            }
        }
        return url;
    }
}
