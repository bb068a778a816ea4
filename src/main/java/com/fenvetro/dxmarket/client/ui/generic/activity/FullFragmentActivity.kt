/*
 * Base activity that applies the cached theme and language and rebuilds itself when either has
 * changed. The theme comes from the cached theme code and is set before super.onCreate, and the
 * resolved type is kept in currentTheme. onStart re-reads the cache and calls recreate when the
 * theme differs from the kept one. It also calls recreate when the language's locale differs from
 * the activity's locale.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.app.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType
import com.fenvetro.dxmarket.client.util.AppLanguage
import com.fenvetro.dxmarket.client.util.LocaleUtils
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt

abstract class FullFragmentActivity : AppCompatActivity() {

    /**
     * Null until onCreate runs resolveTheme. recreateIfThemeChanged compares the cached theme
     * against it.
     */
    private var currentTheme: ThemeType? = null
    private val handler = Handler()
    protected val contentViewId = R.id.contentFrame

    protected open val dxApplication: DXMarketApplication
        get() = applicationContext as DXMarketApplication

    private fun resolveTheme(): Int {
        val theme = ThemeType.fromCode(dxApplication.cacheManagerField.appTheme().get())
        currentTheme = theme
        return dxApplication.component.settingsModel.resolveStyle(theme)
    }

    private fun recreateIfThemeChanged() {
        val newTheme = ThemeType.fromCode(dxApplication.cacheManagerField.appTheme().get())
        if (currentTheme != newTheme) {
            recreate()
        }
    }

    private fun recreateIfLanguageChanged() {
        val newLocale = AppLanguage.fromCode(dxApplication.cacheManagerField.appLanguage().get()).locale
        if (newLocale != ContextExtensionsKt.getLocale(this)) {
            recreate()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        applyOverrideConfiguration(LocaleUtils.createConfiguration(newBase))
    }

    /**
     * The FrameLayout gets contentViewId so fragments can be placed into it by that id. Subclasses
     * may override this to supply their own layout.
     */
    protected open fun setupContentLayout() {
        val container = FrameLayout(this)
        container.id = contentViewId
        setContentView(container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate and setContentView for the style to reach the
        // inflated views.
        setTheme(resolveTheme())
        super.onCreate(savedInstanceState)
        setupContentLayout()
    }

    override fun onStart() {
        super.onStart()
        recreateIfThemeChanged()
        recreateIfLanguageChanged()
    }
}
