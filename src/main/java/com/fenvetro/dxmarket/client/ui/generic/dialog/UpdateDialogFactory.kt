/*
 * Builds the update dialog for a server response. There are two kinds: a recommendation that
 * appears at most once per configured interval, and a requirement that has only a positive button.
 * Both show the response's error message, and their positive button opens the URL taken from the
 * response, or a default one. The recommendation path reads and rewrites the last-shown timestamp
 * in the application's cache manager. A returned recommendation therefore counts as shown even if
 * the caller never displays it.
 */
package com.fenvetro.dxmarket.client.ui.generic.dialog

import android.content.Context
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.util.AppUrlsKt
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt
import com.fenvetro.dxmarket.model.ServerResponse
import java.util.concurrent.TimeUnit

object UpdateDialogFactory {
    enum class PopupType {
        RECOMMENDATION,
        REQUIREMENT,
    }

    fun createDialog(
        context: Context,
        type: PopupType,
        response: ServerResponse,
        onDismiss: () -> Unit
    ): MessageDialogFragment? {
        // Null is returned only for RECOMMENDATION, when the interval has not yet passed.
        return when (type) {
            PopupType.RECOMMENDATION -> showRecommendationIfDue(context, response, onDismiss)
            PopupType.REQUIREMENT -> showRequirement(context, response, onDismiss)
        }
    }

    private fun showRecommendationIfDue(
        context: Context,
        response: ServerResponse,
        onDismiss: () -> Unit
    ): MessageDialogFragment? {
        val application = context.applicationContext as DXMarketApplication
        val cacheManager = application.cacheManagerField

        // Holds the time of the last recommendation in milliseconds and is read with get and
        // written with set.
        val lastPopupDateMillis = cacheManager.updateRecommendedShownTimestamp()

        val intervalPopupShown = response.properties.getValue("update_popup_interval_hours")
        // A missing or non-numeric value gives 0 hours, so the check below then skips only when
        // the stored time is later than now.
        val durationHours = intervalPopupShown?.toLongOrNull() ?: 0L

        // This is a cutoff time, now minus the interval, not an elapsed span: with 24 hours and a
        // last popup 10 hours ago the cutoff is earlier, so null is returned; 30 hours ago, the
        // dialog is built.
        val millisecondsSinceLastPopup = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(
            durationHours, TimeUnit.HOURS
        )

        // Skip the recommendation while the configured interval since the last popup has not passed yet
        if (millisecondsSinceLastPopup < lastPopupDateMillis.get()) {
            return null
        } else {
            // Recorded before the dialog is built, so the interval restarts as soon as this
            // returns a dialog.
            lastPopupDateMillis.set(System.currentTimeMillis())
        }

        return DialogBuilder.build {
            setTitle(context.getString(R.string.update_notification))
            setContent(response.error.message)
            setPositiveButton(context.getString(R.string.update_button)) {
                displayMessage(context, response)
            }
            setNegativeButton(context.getString(R.string.update_later)) {
                this.dismiss()
            }
            setDismissCallback(onDismiss)
        }
    }

    private fun showRequirement(
        context: Context,
        response: ServerResponse,
        onDismiss: () -> Unit
    ): MessageDialogFragment {
        // There is no negative button, and the positive callback does not dismiss, so the dialog
        // stays open after the URL is launched.
        return DialogBuilder.build {
            setTitle(context.getString(R.string.update_required))
            setContent(response.error.message)
            setPositiveButton(context.getString(R.string.update_button)) {
                displayMessage(context, response)
            }
            setDismissCallback(onDismiss)
        }
    }

    /**
     * Falls back to the default URL when appUrl gives null for the response.
     */
    private fun displayMessage(context: Context, response: ServerResponse) =
        ContextExtensionsKt.tryStartViewUriActivity(context, AppUrlsKt.appUrl(response) ?: AppUrlsKt.defaultAppUrl(context))
}
