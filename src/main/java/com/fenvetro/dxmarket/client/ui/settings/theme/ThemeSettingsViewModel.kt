/*
 * Keeps the app theme for a settings screen. The live data starts from the cached theme code, and
 * setTheme, only for a different code, reports the change to analytics, stores the new code and
 * recreates the activity.
 */
package com.fenvetro.dxmarket.client.ui.settings.theme

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.client.analytics.AnalyticsReporter
import com.fenvetro.dxmarket.client.arch.base.BaseViewModel

class ThemeSettingsViewModel(application: Application) : BaseViewModel(application) {

    val themeLiveData = MutableLiveData<ThemeType>().apply {
        value = ThemeType.fromCode(app.cacheManagerField.appTheme().get())
    }

    fun setTheme(theme: ThemeType) {
        // Choosing the current theme does nothing, so it causes no analytics event and no
        // recreate.
        if (app.cacheManagerField.appTheme().get() != theme.code) {
            val lastTheme = ThemeType.fromCode(app.cacheManagerField.appTheme().get())
            (app.analytics as AnalyticsReporter).trackThemeChange(lastTheme, theme)
            app.cacheManagerField.appTheme().set(theme.code)
            app.navigator.recreateActivity()
        }
    }

    fun getThemes() = ThemeType.values().toList()

}
