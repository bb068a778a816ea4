/*
 * Runs the screen for adding studies to a chart. It builds a StudiesListFragment as its
 * controller, sets the shared ChartDataHolder's studyItemMode to 2 before the base class builds
 * the view, and puts a StudyToolbarViewHolder into the action bar once the activity exists. Events
 * reach the toolbar holder first and fall back to the base class. On resume and pause it posts
 * ActivityHostScreen and ActivityHostFragment with that holder.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.study.action.StudiesListFragment
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudyToolbarViewHolder
import com.fenvetro.dxmarket.resources.R

internal class StudyAddFragment : StudyFragmentBase() {
    private var toolbarHolder: StudyToolbarViewHolder? = null

    override fun newViewController(): BaseScreen = createController() as BaseScreen

    /**
     * Returns 0, which is never a valid resource id. The visible title comes from the custom
     * toolbar set in onActivityCreated.
     */
    override fun getTitleResId(): Int = 0

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun hasCustomTitle(): Boolean {
        return true
    }

    override fun onEvent(evt: Event): Boolean {
        // The holder is null until onActivityCreated runs. If it consumes the event, super never
        // sees it.
        return (toolbarHolder != null && toolbarHolder!!.onEvent(evt)) || super.onEvent(evt)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val customView = activity!!.layoutInflater.inflate(R.layout.study_toolbar_layout, null)
        // Throws ClassCastException if the controller does not implement EventListener.
        toolbarHolder = StudyToolbarViewHolder(activity!!, customView, controller as EventListener)
        toolbarHolder!!.setTitle(getString(R.string.study_add_title))

        val compatActivity = activity as AppCompatActivity
        val ab = compatActivity.supportActionBar
        // With no support action bar, the holder still exists but its view is never shown.
        ab?.customView = customView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val dataHolder = dashboardApplication.repositories.get(ChartDataHolder::class.java)
        // StudiesListViewHolder fills its list at construction only for modes 0 and 1. With 2 the
        // list stays empty until bind supplies items.
        dataHolder.studyItemMode = 2
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        performer.post(ActivityHostFragment(toolbarHolder))
    }

    override fun onResume() {
        super.onResume()
        performer.post(ActivityHostScreen(toolbarHolder))
    }

    override fun onStart() {
        super.onStart()
        dashboardApplication.analyticsManagerWrapper.tracker.sendScreen(ScreenNames.selectStudies)
    }

    protected fun createController(): StudiesListFragment {
        // activity!! throws if the fragment is not attached.
        return StudiesListFragment(activity!!)
    }
}
