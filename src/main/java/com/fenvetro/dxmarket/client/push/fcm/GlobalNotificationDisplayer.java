/*
 * Supplies the app's fixed resources to NotificationDisplayer, so its notifications use the
 * channel id "Global_channel" and the group "Global".
 */
package com.fenvetro.dxmarket.client.push.fcm;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmarket.client.push.NotificationDisplayer;

public final class GlobalNotificationDisplayer extends NotificationDisplayer {

    public GlobalNotificationDisplayer() {
        super(R.drawable.global_ic_notification_large,
                R.mipmap.ic_launcher,
                R.color.colorAccent,
                R.string.app_name,
                "Global");
    }

}
