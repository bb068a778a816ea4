/*
 * Forwards every launch, on creation and on each new intent, to either the login activity or an
 * intent built from a screen name. The incoming extras and any link data are carried along.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvetro.dxmobile.global.GlbApplication

class GlbSplashscreenActivity : Activity() {

    private val glbApplication: GlbApplication
        get() = applicationContext as GlbApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTargetActivity()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        startTargetActivity()
    }

    /**
     * Incoming extras are copied first. When the intent carries a data Uri, its string goes under
     * dataKey in the launch intent's extras, which are merged over the copy, so the launch
     * intent's values win on shared keys. The result is put onto the launch intent, overwriting
     * matching keys.
     */
    private fun startTargetActivity() {
        val landingData = Bundle()
        val launchIntent = buildLaunchIntent()

        val targetIntent: Intent
        val targetIntentExtras: Bundle? = launchIntent.extras
        val originIntent = intent
        val appLinkData: Uri? = originIntent.data
        val originExtras: Bundle? = originIntent.extras
        if (originExtras != null) {
            landingData.putAll(originExtras)
        }
        if (appLinkData != null) {
            targetIntentExtras!!.putString(dataKey, appLinkData.toString())
            landingData.putAll(targetIntentExtras)
        }
        targetIntent = launchIntent
        targetIntent.putExtras(landingData)

        startActivity(targetIntent)
    }

    private fun buildLaunchIntent(): Intent {
        val factory = glbApplication.component
        when {
            // A first launch, or an activity stack mode other than 16, goes straight to the login
            // activity. Otherwise user-dependent data is retired before the screen intent is
            // built.
            factory.isFirstLaunch(this) ||
                    glbApplication.activityStack.mode != 16 -> return buildIntentFor(factory.loginActivityClass)
            else -> glbApplication.dataStore.retireUserDependent()
        }

        val initialScreenName = initialScreenName
        return factory.createIntentForUrl(this, initialScreenName)
    }

    private val initialScreenName: String
        get () {
            return ".auth_root_screen_login"
        }

    /**
     * The empty Bundle gives the intent non-null extras, which startTargetActivity relies on when
     * it adds link data.
     */
    private fun buildIntentFor(clazz: Class<out Activity?>?): Intent {
        val intent = Intent(this, clazz)
        intent.putExtras(Bundle())
        return intent
    }

    companion object {
        private var dataKey = "url_data"
    }
}
