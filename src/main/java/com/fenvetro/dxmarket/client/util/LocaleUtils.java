/*
 * Builds a Configuration carrying the locale picked by the app's cached language setting: the
 * stored code becomes an AppLanguage, SYSTEM resolves to the device locale, and the locale is set
 * with whatever API the running Android version offers. The application context must be a
 * DXMarketApplication, or the cast in asDxApplication fails.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.fenvetro.dxmarket.client.DXMarketApplication;

import java.util.Locale;

public class LocaleUtils {

    public static Configuration createConfiguration(Context context) {

        final Locale locale = resolveLocale(getAppLanguage(context));

        final Configuration configuration = new Configuration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            // On N and later this also replaces the process-wide default LocaleList, a side effect
            // beyond the returned object.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);

        } else {
            configuration.locale = locale;
        }

        return configuration;
    }

    private static Locale resolveLocale(AppLanguage appLanguage) {
        if(appLanguage == AppLanguage.SYSTEM) {
            // Resources.getSystem() reflects the device setting, not the app's configuration or
            // the locale SYSTEM captured.
            return Resources.getSystem().getConfiguration().locale;
        } else {
            return appLanguage.getLocale();
        }
    }

    private static AppLanguage getAppLanguage(Context context) {
        final int code = asDxApplication(context.getApplicationContext())
                .getCacheManagerField()
                .appLanguage()
                .get();

        return AppLanguage.fromCode(code);
    }

    private static DXMarketApplication asDxApplication(Context context) {
        return (DXMarketApplication) context;
    }
}
