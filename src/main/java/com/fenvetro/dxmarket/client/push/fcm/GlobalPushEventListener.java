/*
 * Push listener that opens GlbSplashscreenActivity and adds broadcast support, which the base
 * class leaves disabled. The Intrinsics checks throw when a required argument is null.
 */
package com.fenvetro.dxmarket.client.push.fcm;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.push.NotificationDisplayer;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSplashscreenActivity;

public final class GlobalPushEventListener extends BasePushEventListener {

    public GlobalPushEventListener(DXMarketApplication app, NotificationDisplayer displayer) {
        super(app, displayer, GlbSplashscreenActivity.class);
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(displayer, "displayer");
    }

    @Override
    protected Intent buildBroadcastIntent(int id, String title, String streamUrl) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(streamUrl, "streamUrl");
        Intent intent = new Intent(app, activityClass);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("category", "broadcast");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

}
