/*
 * Hosts the login flow in a fragment stack whose root fragment is LoginFragment. Its
 * LoginActivityController handles the events this activity raises. onCreate turns the sign-up
 * root-screen intent extra and the first-launch check into auth events. It then registers with the
 * AuthSettingsActivity helper and the login manager, and onDestroy undoes those registrations.
 * Resume and pause also drive the application's session monitor, and resume can show a pending
 * login code once in a dialog.
 */
package com.fenvetro.dxmarket.client.ui.auth

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentTransaction
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.auth.event.EmptyAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.event.ProcessableAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.login.LoginFragment
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate
import com.fenvetro.dxmarket.client.ui.generic.navigation.FragmentNavigationItem
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

/**
 * Login activity; the login screen is opened as the root screen.
 */
class GlbLoginActivity : AbstractActionBarActivity<LoginActivityController>() {

    /**
     * Set in onCreate; reading it earlier throws. The controller toggles its visibility on
     * ClearStackEvent.
     */
    lateinit var logoIcon: View

    private val destination: FragmentNavigationItem
        get() = GlbLoginActivity.LOGIN_DESTINATION

    /**
     * Built with this activity. Its eventBus gets the activity as a listener in onCreate and loses
     * it in onDestroy, and its onStart/onStop follow the activity's own.
     */
    private val eventBus: AuthSettingsActivity = AuthSettingsActivity(this)

    /**
     * Assigned when the pending-code dialog is shown and never reset here, so each activity
     * instance shows that dialog at most once.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * Used as the OK button handler; the button only closes the dialog.
     */
    internal object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(p0: DialogInterface?, p1: Int) {
            // noop
        }
    }

    override fun createFragmentStack(): ActivityDelegate {
        return createStackManager()
    }

    override fun createActivityController(): LoginActivityController {
        return createController()
    }

    override fun getFragmentStack(): ActivityDelegate {
        // Goes through super.getFragmentStack() inside fragmentStackManager, so this override
        // does not call itself.
        return fragmentStackManager
    }

    override fun getLayoutId(): Int = R.layout.global_activity_login

    protected val glbApplication: GlbApplication
        get() = super.getApp() as GlbApplication

    /**
     * Returns the same application object that glbApplication casts.
     */
    public override fun getApp(): DXMarketApplication = glbApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sign-up extra turns sign-up mode off and then raises ProcessableAuthEvent, which the
        // controller answers by showing PreviewRegistrationFragment.
        if (".auth_root_screen_sign_up" == intent.getStringExtra(".auth_root_screen_key")) {
            glbApplication.loginManager.setSignUpMode(false)
            onEvent(
                ProcessableAuthEvent(
                    this
                )
            )
        }
        // This check is independent of the one above, so both events can fire in a single
        // onCreate. EmptyAuthEvent starts the side-navigation activity and finishes this one.
        if (glbApplication.component.isFirstLaunch(this)) {
            onEvent(EmptyAuthEvent(this))
        }
        eventBus.eventBus.addListener(this)
        eventBus.onViewReady()
        eventBus.refreshData()
        // The !! throws if the layout has no settings_icon view.
        logoIcon = findViewById<View>(R.id.settings_icon)!!
        glbApplication.loginManager.addListener(this)
    }

    override fun onDestroy() {
        // Removes the listeners added in onCreate and calls the helper's onInitialize before
        // super.onDestroy runs.
        glbApplication.loginManager.removeListener(this)
        eventBus.eventBus.removeListener(this)
        eventBus.onInitialize()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        glbApplication.sessionMonitorField.pause()
    }

    override fun onResume() {
        super.onResume()
        // takePendingCode supplies the message. The errorDialog check keeps a second dialog from
        // opening on later resumes.
        if (glbApplication.loginManager.hasPendingCode() && errorDialog == null) {
            errorDialog = AlertDialog.Builder(this)
                    .setMessage(glbApplication.loginManager.takePendingCode())
                    .setPositiveButton(android.R.string.ok, NoOpClickListener)
                    .show()
            errorDialog?.setCanceledOnTouchOutside(true)
        }
        glbApplication.sessionMonitorField.resume()
    }

    override fun onStart() {
        super.onStart()
        eventBus.onStart()
    }

    override fun onStop() {
        super.onStop()
        eventBus.onStop()
    }

    /**
     * This is not an override; it always returns false.
     */
    fun isDrawerEnabled(): Boolean {
        return false
    }

    protected val fragmentStackManager: DashboardStackManager
        get() = super.getFragmentStack() as DashboardStackManager

    protected fun createStackManager(): DashboardStackManager {
        return object : DashboardStackManager(this) {
            override fun configureTransaction(fragmentTransaction: FragmentTransaction, isIntro: Boolean) {
                // Intro transactions get no custom animations; every other transaction uses the
                // enter, exit and pop animations.
                if (!isIntro) {
                    fragmentTransaction.setCustomAnimations(
                            R.anim.enter, R.anim.exit, R.anim.pop_enter,
                            R.anim.pop_exit
                    )
                }
            }

            override fun createRootFragment(): BaseFragment {
                return destination.createFragment()
            }

            override fun onCreate(state: Bundle?) {
                // Every back-stack entry is popped immediately, before super.onCreate builds the
                // stack, so the stack begins from its root again.
                while (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStackImmediate()
                }
                super.onCreate(state)
            }
        }
    }

    protected fun createController(): LoginActivityController {
        return LoginActivityController(this)
    }

    companion object {
        private val LOGIN_DESTINATION = FragmentNavigationItem(0, 0, LoginFragment::class.java)
    }
}
