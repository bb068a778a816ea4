/*
 * Drives a login form. It validates the login, password and pin fields and dispatches an
 * AuthDataEvent carrying the credentials and, when the protection switch is on, the agreements
 * held in GlbLoginViewModel. Results arrive in bindData as ConnectionBinding updates: success
 * clears the pin and disables the button, and an "error_need_accept_agreements" error reveals the
 * agreement block and stores the agreements for the next attempt. The button is usable only while
 * that block is hidden or its switch is checked, which checkLoginAllowed reads from view state
 * alone. Remember-me state lives in an ImageView's selected flag and reaches preferences only when
 * a login is dispatched.
 */
package com.fenvetro.dxmarket.client.ui.auth.login

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import com.fenvetro.dxmarket.auth.AgreementTO
import com.fenvetro.dxmarket.auth.AuthResultTO
import com.fenvetro.dxmarket.auth.CredentialsTO
import com.fenvetro.dxmarket.auth.NoOpAuthActionVisitor
import com.fenvetro.dxmarket.client.account.session.ConnectionBinding
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.auth.event.AuthDataEvent
import com.fenvetro.dxmarket.client.ui.auth.event.EmptyAuthEvent
import com.fenvetro.dxmarket.client.ui.auth.event.ProcessableAuthEvent
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.StyledText
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.ElementList

class GlbLoginFieldsViewHolder(context: Context, view: View, listener: EventListener) :
    BaseViewHolder<ConnectionBinding>(context, view, listener) {
    private val rootView = view
    /**
     * Fetched from the application's data store, so lastAgreements is read and written on whatever
     * object that store returns, not on state owned by this holder.
     */
    private val viewModel: GlbLoginViewModel =
            getDashboardApplication().dataStore.get(GlbLoginViewModel::class.java)

    init {
        view.findViewById<Button>(R.id.login_button)!!.setOnClickListener { attemptLogin() }
        view.findViewById<TextView>(R.id.login_empty_auth_link)!!.setOnClickListener {
            listeners.dispatch(
                    EmptyAuthEvent(this)
            )
        }
        view.findViewById<TextView>(R.id.login_processable_auth_link)!!.setOnClickListener {
            listeners.dispatch(
                    ProcessableAuthEvent(this)
            )
        }
        // This starting selection is replaced below by the stored rememberMe preference once the
        // fields are filled.
        view.findViewById<ImageView>(R.id.login_remember_me)!!.isSelected = true
        // The icon and its label flip the same selected flag, so tapping either toggles
        // remember-me.
        view.findViewById<ImageView>(R.id.login_remember_me)!!.setOnClickListener {
            rootView.findViewById<ImageView>(
                    R.id.login_remember_me
            )!!.isSelected =
                    !rootView.findViewById<ImageView>(R.id.login_remember_me)!!.isSelected
        }
        view.findViewById<TextView>(R.id.login_remember_me_label)!!.setOnClickListener {
            rootView.findViewById<ImageView>(
                    R.id.login_remember_me
            )!!.isSelected =
                    !rootView.findViewById<ImageView>(R.id.login_remember_me)!!.isSelected
        }
        // Only IME_ACTION_DONE submits; returning false for other actions leaves them to the
        // keyboard's default handling.
        view.findViewById<EditText>(R.id.login_password)!!.setOnEditorActionListener { _, i, _ ->
            return@setOnEditorActionListener if (i == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
                true
            } else false
        }
        // If the credentials from registerCrashReporting().user differ from CredentialsTO.DEFAULT,
        // all three fields are prefilled. Otherwise only the last login is restored, and only when
        // rememberMe is set.
        val credentials = getDashboardApplication().registerCrashReporting().user
        if (credentials != CredentialsTO.DEFAULT) {
            view.findViewById<EditText>(R.id.login_login)!!.setText(credentials.login)
            view.findViewById<EditText>(R.id.login_password)!!.setText(credentials.password)
            view.findViewById<EditText>(R.id.login_pin)!!.setText(credentials.pin)
        } else if (getDashboardApplication().getApplicationPreferences().rememberMe().get()) {
            view.findViewById<EditText>(R.id.login_login)!!
                    .setText(getDashboardApplication().getApplicationPreferences().lastLogin().get())
        }

        view.findViewById<ImageView>(R.id.login_remember_me)!!.isSelected =
                getDashboardApplication().getApplicationPreferences().rememberMe().get()

        // Each toggle recomputes the button state and recolours the label's highlight: the normal
        // text colour when accepted, the not-accepted colour otherwise.
        view.findViewById<SwitchCompat>(R.id.agreement_protection_switch)!!.setOnCheckedChangeListener { _, value ->
            rootView.findViewById<Button>(R.id.login_button)!!.isEnabled =
                    checkLoginAllowed()
            val colorAttr = if (value) {
                R.attr.gedik_text_color_1
            } else {
                R.attr.agreement_not_accepted_text_color
            }
            setProtectionText(ThemeResources.getColorAttr(context, colorAttr))
        }
        // Opens details for the first stored agreement's URL and does nothing when none are
        // stored. The cast assumes the list's first element is an AgreementTO.
        view.findViewById<TextView>(R.id.agreement_protection_text)!!.setOnClickListener {
            viewModel.lastAgreements
                    .takeIf { it.isNotEmpty() }
                    ?.let { agreements ->
                        val agreement = agreements[0] as AgreementTO
                        val url = agreement.url
                        listeners.dispatch(
                                DetailsEvent(this, url, "", R.string.nav_protection_law, ScreenNames.liveLogin, false)
                        )
                    }
        }
        // Agreements already stored when this holder is built bring the protection block back,
        // with the switch unchecked and the button disabled.
        viewModel.lastAgreements
                .takeIf { it.isNotEmpty() }
                ?.let {
                    showAgreementProtection()
                }
    }

    override fun getDashboardApplication(): GlbApplication {
        return super.getDashboardApplication() as GlbApplication
    }

    override fun convertUpdate(updateObject: Any): ConnectionBinding? {
        return updateObject as? ConnectionBinding
    }

    /**
     * Only credential results are handled; other auth actions fall through to the no-op visitor.
     */
    override fun bindData(update: ConnectionBinding) {
        update.apply(object : NoOpAuthActionVisitor() {
            override fun visitCredentials(credentials: CredentialsTO, result: AuthResultTO) {
                if (result.isSuccessful) {
                    resetForm()
                } else {
                    // Runs before the error check so that a failure with an undefined error still
                    // re-enables the button according to the current switch state.
                    refreshLoginButton()
                    if (!result.data.errorTO.isUndefined) {
                        if ("error_need_accept_agreements" == result.data.errorTO.errorCode) {
                            // Called after refreshLoginButton, so its disabling of the button wins
                            // over the refresh.
                            showAgreementProtection()
                            viewModel.lastAgreements = result.data.agreements
                        } else listeners.dispatch(
                                StyledMessage(this, result.data.errorTO)
                        )
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the label on each call in the current locale, colouring and underlining only the
     * agreement_protection_label_hl substring inside agreement_protection_label with the given
     * colour int.
     */
    private fun setProtectionText(@ColorInt resId: Int) {
        val hashString = getString(R.string.agreement_protection_label_hl)
        rootView.findViewById<TextView>(R.id.agreement_protection_text)!!.text = StyledText.create(
                getString(
                        R.string.agreement_protection_label
                ),
                getContext().resources.configuration.locale
        )
                .setForegroundColor(hashString, resId)
                .underline(hashString)
                .text
    }

    private fun showAgreementProtection() {
        rootView.findViewById<TextView>(R.id.agreement_protection_message)!!.visibility = View.VISIBLE
        rootView.findViewById<LinearLayout>(R.id.agreement_protection_layout)!!.visibility = View.VISIBLE
        // Setting this from checked to unchecked also fires the checked-change listener, which
        // recomputes the button state and colour before the lines below set them again.
        rootView.findViewById<SwitchCompat>(R.id.agreement_protection_switch)!!.isChecked = false
        setProtectionText(ThemeResources.getColorAttr(getContext(), R.attr.agreement_not_accepted_text_color))
        rootView.findViewById<Button>(R.id.login_button)!!.isEnabled = false
    }

    /**
     * Checks run in a fixed order: the agreement gate, then login, password and pin emptiness, and
     * the first failure reports a message and stops. For example, login "a", empty password and
     * pin "1" yields only drawer_password_empty.
     */
    private fun attemptLogin() {
        if (!checkLoginAllowed()) return
        val login = rootView.findViewById<EditText>(R.id.login_login)!!.text.toString()
        val password = rootView.findViewById<EditText>(R.id.login_password)!!.text.toString()
        val pin = rootView.findViewById<EditText>(R.id.login_pin)!!.text.toString()

        // The keyboard is hidden before validation, so it closes even when validation then rejects
        // the input.
        getDashboardApplication().hideKeyboard(rootView.findViewById(R.id.login_login))

        if (login.isEmpty()) {
            // An empty login with the debug password toggles the server address instead of logging in
            if (debugFlag == password) {
                getDashboardApplication().serverAddressHolder.toggle()
                rootView.findViewById<EditText>(R.id.login_password)!!
                        .setText("")
                rootView.findViewById<EditText>(R.id.login_pin)!!
                        .setText("")
            } else {
                listeners.dispatch(
                        StyledMessage(
                                this,
                                R.string.drawer_login_empty
                        )
                )
            }
            return
        } else if (password.isEmpty()) {
            listeners.dispatch(
                    StyledMessage(
                            this,
                            R.string.drawer_password_empty
                    )
            )
            return
        } else if (pin.isEmpty()) {
            listeners.dispatch(
                    StyledMessage(
                            this,
                            R.string.drawer_pin_empty
                    )
            )
            return
        }
        // The pin is cleared once all three values are captured, so every dispatched attempt needs
        // it typed again.
        rootView.findViewById<EditText>(R.id.login_pin)!!.setText("")

        val credentials = CredentialsTO()
        credentials.login = login
        credentials.password = password
        credentials.pin = pin
        // The remember-me preference is persisted only here, on a dispatched attempt, not when the
        // icon is toggled.
        getDashboardApplication().getApplicationPreferences().rememberMe()
                .set(rootView.findViewById<ImageView>(R.id.login_remember_me)!!.isSelected)
        listeners.dispatch(
                AuthDataEvent(
                        this,
                        credentials,
                        if (rootView.findViewById<SwitchCompat>(R.id.agreement_protection_switch)!!.isChecked)
                            viewModel.lastAgreements
                        else ElementList.EMPTY_LIST
                )
        )
    }

    private fun refreshLoginButton() {
        rootView.findViewById<Button>(
                R.id.login_button
        )!!.isEnabled =
                checkLoginAllowed()
    }

    private fun resetForm() {
        // The button is disabled after success. Clearing lastAgreements stops the block from
        // reappearing when a holder is next built.
        rootView.findViewById<Button>(R.id.login_button)!!.isEnabled = false
        rootView.findViewById<EditText>(R.id.login_pin)!!.setText("")
        viewModel.lastAgreements = ElementList.EMPTY_LIST
    }

    /**
     * With the block hidden this is true whatever the switch says; with it visible and unchecked
     * it is false, which blocks both the button and the Done action.
     */
    private fun checkLoginAllowed(): Boolean {
        return rootView.findViewById<SwitchCompat>(R.id.agreement_protection_switch)!!.isChecked
                || rootView.findViewById<LinearLayout>(R.id.agreement_protection_layout)!!.visibility != View.VISIBLE
    }

    companion object {
        private const val debugFlag = "debug"
    }
}
