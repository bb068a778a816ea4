/*
 * Context helpers for colors, dimensions, the current locale and opening a URI in a viewing
 * activity, each delegating to the Android or AndroidX call it wraps.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public final class ContextExtensionsKt {
    public static final int getCompatColor(@NotNull Context $this$getCompatColor, @ColorRes int resourceId) {
        return ContextCompat.getColor($this$getCompatColor, resourceId);
    }

    // Returns Unit on success, otherwise the result of the error log call
    public static final Object tryStartViewUriActivity(@NotNull Context $this$tryStartViewUriActivity, @NotNull String uri) {
        Object result;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a Context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            $this$tryStartViewUriActivity.startActivity(intent);
            result = Unit.INSTANCE;
        } catch (Exception e) {
            // Any failure, such as no activity able to handle the URI, is logged instead of
            // propagated.
            result = Log.e("ContextExtension", "Unable to start Activity to view uri " + uri, e);
        }
        return result;
    }

    @NotNull
    public static final Locale getLocale(@NotNull Context context) {
        Resources resources = context.getResources();
        // Takes the first locale in the configuration's preferred list.
        Locale locale = ConfigurationCompat.getLocales(resources.getConfiguration()).get(0);
        return locale;
    }

    public static final int getDimensionPixelSize(@NotNull Context $this$getDimensionPixelSize, int resourceId) {
        // Returns the dimension converted to a whole number of pixels.
        return $this$getDimensionPixelSize.getResources().getDimensionPixelSize(resourceId);
    }
}
