/*
 * Builds and posts one high-priority, auto-cancelling Android notification per call, whose tap
 * opens the given intent. The constructor fixes the icons, colour, title and channel prefix. Each
 * showNotification call takes a fresh number from a shared static counter, asks getSoundUri for
 * the sound, and on API 26+ registers the channel before notify.
 */
package com.fenvetro.dxmarket.client.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenvetro.dxmobile.global.R;

public class NotificationDisplayer {

    /**
     * Shared by every instance. Each call uses its value as both the PendingIntent request code
     * and the notification id, then increments it: the first call uses 507, the next 508. Distinct
     * ids keep new notifications from replacing earlier ones.
     */
    private static int requestCodeCounter = 507;

    private final int smallIconRes;
    private final int largeIconRes;
    private final int colorRes;
    private final int titleRes;
    private final String channelPrefix;

    public NotificationDisplayer(int smallIconRes, int largeIconRes, int colorRes, int titleRes, String channelPrefix) {
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
        this.colorRes = colorRes;
        this.titleRes = titleRes;
        this.channelPrefix = channelPrefix;
    }

    /**
     * Ignores the category and always returns the default notification ringtone. Because it is
     * protected, a subclass can override it to choose a sound per category.
     */
    protected Uri getSoundUri(String category) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public void showNotification(Context context, String message, Intent intent) {
        // Each notification gets its own request code and id
        int requestCode = requestCodeCounter++;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_UPDATE_CURRENT only reuses a pending intent that has the same request code. Since
        // every call has a new code, each notification keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With the prefix "Global" this gives "Global_channel". The id does not depend on the
        // category, so the sound registered with the channel comes from whichever call created it
        // first.
        String channelId = channelPrefix + "_channel";

        // This may be null when the intent has no "category" extra, such as the default intent.
        // The value is passed through to getSoundUri.
        String category = intent.getStringExtra("category");

        Uri soundUri = getSoundUri(category);

        // The message fills both the collapsed content text and the expanded big-text style. The
        // group key is the bare prefix, so every notification from one displayer is grouped
        // together.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                .setSmallIcon(smallIconRes)
                .setColor(ContextCompat.getColor(context, colorRes))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes))
                .setContentTitle(context.getString(titleRes))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setSound(soundUri)
                .setGroup(channelPrefix)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentText(message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = context.getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setShowBadge(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(soundUri, audioAttributes);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }

        // The id matches the request code drawn at the start of this call.
        notificationManager.notify(requestCode, builder.build());
    }

}
