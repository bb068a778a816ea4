/*
 * Shows push notification categories from the push settings live object and saves the user's
 * choice. refreshData sets the locale and requests an update. dataChanged turns each snapshot into
 * category items, marks the selected ones as checked and passes them to the single view holder.
 * When a categories update event arrives, eventHandler runs SetNameAction with the checked
 * categories. Its response reaches dataSource, which dispatches a FragmentEvent when the error is
 * undefined and then shows the screen. A loading state is shown when the live object becomes not
 * up to date, and it is hidden once categories arrive.
 */
package com.fenvetro.dxmarket.client.ui.settings.push

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.client.actions.SetNameAction
import com.fenvetro.dxmarket.client.live.PushSettingsLO
import com.fenvetro.dxmarket.client.ui.auth.AuthCallback
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.LoadingDialog
import com.fenvetro.dxmarket.client.ui.generic.ScreenState
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.order.listeners.AbstractOrderStateListener
import com.fenvetro.dxmarket.model.news.NewsCategory
import com.fenvetro.dxmarket.model.push.PushSettingsResponse
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.ElementList
import com.fenvetro.mobtr.core.DataSubscription as LiveObject

class PushSettingsFragment(context: Context) : DataScreen(context) {

    private val listAdapter = ConnectionNotifier(
        context,
        app,
        LoadingDialog(this.context, null)
    )

    private val viewState = ContentStateController(context, this)
    /**
     * Receives the result of the save action in eventHandler, not the screen's own data feed.
     */
    private val dataSource = object : AbstractOrderStateListener(listAdapter) {

        override fun getScreen(): ScreenState = ScreenState.DEFAULT

        override fun dataChanged(liveObject: LiveObject) {
            with((liveObject.snapshot as PushSettingsResponse)) {
                if (error.isUndefined) {
                    eventBus.dispatch(FragmentEvent(this@PushSettingsFragment, false))
                }
            }
            showScreen()
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        listAdapter.resolve(ScreenState.DEFAULT)
    }

    override fun onEvent(event: Event): Boolean {
        // Handlers are tried in order (save handler, view state, then the superclass), and the
        // first to return true stops the chain.
        return event.visitIssueDetails(eventHandler) || viewState.onEvent(event) || super.onEvent(event)
    }

    override fun createParts(data: View): Array<BaseViewHolder<*>> =
        createViewHolders(data) as Array<BaseViewHolder<*>>

    override fun getLayoutResId() = R.layout.global_fragment_push_notifications

    protected fun createViewHolders(resultView: View): Array<GlbPushNotificationsViewHolder> =
        arrayOf(GlbPushNotificationsViewHolder(context, resultView, this))

    override fun becomeNotUpToDate(liveObject: LiveObject) {
        showLoading()
    }

    /**
     * Nothing is needed here, because dataChanged hides loading once categories arrive.
     */
    override fun becomeUpToDate(liveObject: LiveObject) {
    }

    override fun getData(): LiveObject = getPushSettingsLO()

    override fun dataChanged(liveObject: LiveObject) {
        with(liveObject.snapshot as PushSettingsResponse) {
            // associateBy keeps the order of allCategories and, for duplicate ids, the last item.
            // For example, categories 1, 2 and 3 with selected [2] produce three items with only
            // item 2 checked; selected ids missing from allCategories are skipped by the safe
            // call.
            val categoriesMap = allCategories
                .map { it as NewsCategory }
                .associateBy({ it.id }, { CategoryItem(it) })

            for (category in selectedCategories) {
                categoriesMap[(category as NewsCategory).id]?.isChecked = true
            }

            notifyParts(categoriesMap.values.toList())

            // An empty category list leaves the loading state visible.
            if (categoriesMap.values.isNotEmpty())
                hideLoading()
        }
    }

    override fun getPresenter() = viewState

    override fun refreshData() {
        super.refreshData()
        // The locale is set before requestUpdate, so the request sent uses the current language.
        getPushSettingsLO().setLocale(context.resources.configuration.locale.language)
        getPushSettingsLO().requestUpdate()
    }

    protected fun getPushSettingsLO(): PushSettingsLO = PushSettingsLO.getDefault(app.transportRegistry)

    private val eventHandler = object : DefaultEventProcessor() {
        override fun visit(event: CategoriesUpdateEvent): Boolean {
            // Only checked items are sent, and the categories are unwrapped from their items and
            // wrapped in an ElementList for the action.
            with(event.categories.filter { it.isChecked }.map { it.category }) {
                return SetNameAction(
                    DefaultPresenter(context, AuthCallback(eventBus)),
                    dataSource,
                    context.resources.configuration.locale.language,
                    ElementList(this)
                ).execute()
            }
        }
    }
}
