package com.fenvetro.dxmarket.client.util;

import android.content.Context;

import com.fenvetro.dxmarket.model.ServerResponse;

public final class AppUrlsKt {
    
    public static final String defaultAppUrl(Context context) {
        return "market://details?id="+context.getPackageName();
    }

    public static final String appUrl(ServerResponse response) {
        final String url = response.getProperties().getValue("STORE_PAGE_URL");

        // A missing and an empty property both give null.
        return url == null || url.length() == 0 ? null : url;
    }
}
