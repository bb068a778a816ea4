/*
 * A sign-up preview screen that submits a registration and reacts to the server's answer. onEvent
 * offers each event to signUpHandler first and only falls back to the superclass when the handler
 * declines. On a RegistrationEvent the handler starts a SubmitRequestAction whose listener
 * receives a SignUpResponseTO. An undefined error counts as success: the session monitor is
 * paused, the preview is recorded in the typed tracker for the registration email, and the alert
 * part is notified by its dialog tag. Any other error is dispatched as a StyledMessage.
 * createParts supplies two parts, the form holder and the alert holder.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmarket.signup.response.SignUpResponseTO
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.actions.SubmitRequestAction
import com.fenvetro.dxmarket.client.ui.auth.AuthCallback
import com.fenvetro.dxmarket.client.ui.auth.TransportAuthActivity
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter
import com.fenvetro.dxmarket.client.ui.generic.screen2.LayoutScreen
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.core.DataSubscription

/**
 * Preview registration screen: submits the sign-up request and shows its result.
 */
class PreviewRegistrationFragment2(
    context: Context
) : TransportAuthActivity(context) {
    /**
     * Submits the sign-up request when a [RegistrationEvent] arrives.
     */
    private val signUpHandler: DefaultEventProcessor = object : DefaultEventProcessor() {
        // Returns true right after starting the request, so the event counts as handled before any
        // response arrives; the outcome is handled later in dataChanged.
        override fun visit(event: RegistrationEvent): Boolean {
            SubmitRequestAction(DefaultPresenter(context, AuthCallback(eventBus)), object : LayoutScreen.ScreenDataListener() {
                override fun dataChanged(liveObject: DataSubscription) {
                    // The snapshot is cast directly, so a snapshot of any other type throws
                    // ClassCastException here.
                    val response = liveObject.snapshot as SignUpResponseTO
                    val error: ErrorInfo = response.errorTO
                    if (error.isUndefined()) {
                        // Success path: getApp's GlbApplication cast is reused to pause the
                        // session monitor before the email from the event's registration is passed
                        // to registerPreview.
                        disconnectTransport().pauseSessionMonitor().typedTracker.registerPreview(event.registration.email)

                        // The tag comes from the alert holder, which is the part created at index
                        // 1 in createParts.
                        notifyParts(GlbPreviewRegistrationAlertViewHolder.dialogTag)
                    } else { // error is set so only display it.
                        eventBus.dispatch(StyledMessage(this@PreviewRegistrationFragment2, response.errorTO))
                    }
                }
            }, event.registration.deepCopy()).execute()
            return true
        }
    }

    override fun showError(err: String) {
    }

    override fun onEvent(event: Event): Boolean {
        // Short-circuits: when visitIssueDetails returns true, super.onEvent is never called.
        return event.visitIssueDetails(signUpHandler) || super.onEvent(event)
    }

    override fun createParts(v: View): Array<BaseViewHolder<*>?> {
        // Two slots: index 0 holds the preview form holder and index 1 holds the alert holder
        // addressed after a successful sign-up.
        return arrayOfNulls<BaseViewHolder<*>>(2).apply {
            this.set(0, GlbPreviewRegistrationViewHolder(context, v, this@PreviewRegistrationFragment2))
            this.set(1, GlbPreviewRegistrationAlertViewHolder(context, v, this@PreviewRegistrationFragment2))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.global_fragment_preview_registration
    }

    override fun getApp(): DXMarketApplication {
        // Delegates to disconnectTransport, which performs the cast, so an application that is not
        // a GlbApplication makes getApp throw ClassCastException.
        return disconnectTransport()
    }

    protected fun disconnectTransport(): GlbApplication {
        return super.getApp() as GlbApplication
    }
}
