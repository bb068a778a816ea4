/*
 * Routes the login activity's events through one LoginEventHandler, which it builds once and
 * returns as its event handler. The handler turns auth events into screen changes: fragments shown
 * in GlbLoginActivity, or a switch to GlbSideNavigationActivity followed by finishing the login
 * activity. It also handles settings, language, menu-service and config events. Config nodes go to
 * an AuthDialogController that reads the fragment manager and the handshake response only when
 * needed. Event types the handler does not override go to DelegatingEventProcessor, which is built
 * with an ActivityEventDispatcher.
 */
package com.fenvetro.dxmarket.client.ui.auth

import android.content.Intent
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.account.AccountSession
import com.fenvetro.dxmarket.client.ui.auth.event.AuthStateEvent
import com.fenvetro.dxmarket.client.ui.auth.event.EmptyAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.event.ProcessableAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.signup.PreviewRegistrationFragment
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent
import com.fenvetro.dxmarket.client.ui.info.download.DownloadFragment
import com.fenvetro.dxmarket.client.ui.drawer.action.ServiceCallAction
import com.fenvetro.dxmarket.client.ui.drawer.menu.LabeledMenuItem
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager
import com.fenvetro.dxmarket.client.ui.generic.dialog.AuthDialogController
import com.fenvetro.dxmarket.client.ui.generic.event.ClearStackEvent
import com.fenvetro.dxmarket.client.ui.generic.event.DelegatingEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment
import com.fenvetro.dxmarket.client.ui.settings.SettingItem
import com.fenvetro.dxmarket.client.ui.settings.SettingSelectedEvent
import com.fenvetro.dxmarket.client.ui.settings.SettingsButtonClickEvent
import com.fenvetro.dxmarket.client.ui.settings.SettingsFragment
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageFragment
import com.fenvetro.dxmarket.client.ui.settings.language.LanguageSelectedEvent
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionFragment
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmobile.global.GlbApplication

/**
 * Controller of the login activity.
 */
class LoginActivityController(activity: GlbLoginActivity) :
        ActivityController<GlbLoginActivity>(activity) {

    /**
     * Created once in init, so every createEventHandler call returns the same handler and the same
     * dialog controller.
     */
    private val loginHandler: Visitor

    protected val glbApplication: GlbApplication
        get() = super.getApplication() as GlbApplication

    public override fun getApplication(): DXMarketApplication = glbApplication

    init {
        loginHandler = LoginEventHandler(this, ActivityEventDispatcher())
    }

    override fun onReset() {
        // do nothing
    }

    override fun createEventHandler(): Visitor {
        return loginHandler
    }

    private fun navigateWhenLoggedIn() {
        // Navigation happens only when activityStack.mode equals 32. Otherwise the AuthStateEvent
        // is still reported as handled but nothing changes.
        if (glbApplication.activityStack.mode ==
                32
        ) {
            glbApplication.pauseSessionMonitor()
                    .trackLogin(glbApplication)
            glbApplication.pauseSessionMonitor()
                    .addFlags(1)
            activity.startActivity(
                    Intent(
                            activity,
                            GlbSideNavigationActivity::class.java
                    )
            )
            // Finishing the activity removes login from the task, so Back from side navigation
            // does not return here.
            activity.finish()
        }
    }

    /**
     * Each visit that returns true consumes its event. Types with no override here fall to
     * DelegatingEventProcessor, built with d.
     */
    class LoginEventHandler(
            private val controller: LoginActivityController,
            d: Visitor?
    ) : DelegatingEventProcessor(d) {
        private val dialogController: AuthDialogController


        init {
            // Method references and lambdas are evaluated on use, so the fragment manager and
            // handshake response are read fresh each time the dialog controller needs them.
            dialogController =
                AuthDialogController(
                    controller.activity,
                    controller.activity::getSupportFragmentManager,
                    {
                        (controller.getDataFor(
                            LoginManager::class.java,
                            this
                        ) as LoginManager).handshakeResponse
                    }
                )
        }

        override fun visit(event: AuthStateEvent): Boolean {
            controller.navigateWhenLoggedIn()
            return true
        }

        override fun visit(event: ProcessableAuthEvent): Boolean {
            controller.activity.showFragment(PreviewRegistrationFragment())
            return true
        }

        /**
         * Enters the app with no account: sign-up mode on, NO_ACCOUNT for crash reporting and
         * UNDEFINED as the last login type. It then switches to side navigation without the mode
         * check that navigateWhenLoggedIn applies.
         */
        override fun visit(event: EmptyAuthEvent): Boolean {
            val application = controller.glbApplication
            application.loginManager.setSignUpMode(true)
            application.registerCrashReporting().setSelectedAccount(AccountSession.NO_ACCOUNT)
            application.getApplicationPreferences().lastLoginType().set(AccountType.UNDEFINED.code)
            val activity = controller.activity
            activity.startActivity(
                Intent(
                    activity,
                    GlbSideNavigationActivity::class.java
                )
            )
            activity.finish()
            return true
        }

        override fun visit(event: LabeledMenuItem): Boolean {
            val transportService = controller.glbApplication.transportService
            // With a null session the request is skipped, but ServiceCallAction still runs and its
            // result becomes the return value.
            transportService.session?.sendRequest()
            return ServiceCallAction(
                controller.glbApplication.transportService,
                event.title,
                event.value
            ).execute(null)
        }

        override fun visit(event: ConfigNode): Boolean {
            return dialogController.handleConfigNode(event)
        }

        override fun visit(event: ClearStackEvent): Boolean {
            // The settings icon is shown only while isClearStack is true and hidden otherwise.
            controller.activity.logoIcon.setVisibleOrGone(event.isClearStack)
            return true
        }

        override fun visit(event: DetailsEvent): Boolean {
            controller.activity.showFragment(DownloadFragment.newInstance(event))
            return true
        }

        /**
         * The nullable event is never read; any call opens the restricted settings screen.
         */
        override fun visit(event: SettingsButtonClickEvent?): Boolean {
            controller.activity
                .showFragment(SettingsFragment.FACTORY.createRestricted())
            return true
        }

        override fun visit(event: LanguageSelectedEvent): Boolean {
            val application = controller.glbApplication
            val language = event.language
            // The language code is stored before recreate so that the rebuilt activity reads the
            // new value.
            application.getApplicationPreferences()
                    .appLanguage().set(language.code)
            controller.activity.recreate()
            return true
        }

        /**
         * Only LANGUAGE and THEME open a screen; any other setting returns false, leaving the
         * event unconsumed.
         */
        override fun visit(event: SettingSelectedEvent): Boolean {
            val screenFragment: BaseFragment
            when {
                event.setting == SettingItem.LANGUAGE -> {
                    screenFragment = LanguageFragment()
                    controller.activity.showFragment(screenFragment)
                                        return true
                }
                event.setting == SettingItem.THEME   -> {
                    screenFragment = ThemeSelectionFragment()
                    controller.activity.showFragment(screenFragment)
                    return true
                }
                else                                 -> return  false
            }
        }
    }
}
