/*
 * Runs the screen for editing a chart's studies. It builds a SelectedStudiesController as its
 * controller, sets ChartDataHolder.studyItemMode to 1 before the base view is created, and
 * installs a StudyToolbarViewHolder as the action bar's custom view once the activity exists.
 * Events try the toolbar holder before the base class.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.studyfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.study.action.SelectedStudiesController
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudyToolbarViewHolder
import com.fenvetro.dxmarket.resources.R

internal class StudyEditFragment : StudyFragmentBase() {
    private var toolbarHolder: StudyToolbarViewHolder? = null

    override fun newViewController(): BaseScreen = createController() as BaseScreen

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun hasCustomTitle(): Boolean {
        return true
    }

    override fun onEvent(evt: Event): Boolean {
        return (toolbarHolder != null && toolbarHolder!!.onEvent(evt)) || super.onEvent(evt)
    }

    /**
     * This is the same string the toolbar is given in onActivityCreated, so both titles match.
     */
    override fun getTitleResId(): Int = R.string.study_edit_title

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val customView = activity!!.layoutInflater.inflate(R.layout.study_toolbar_layout, null)
        // The controller must implement EventListener, or this cast throws. The holder stays null
        // until this runs, so onEvent falls through to super before then.
        toolbarHolder = StudyToolbarViewHolder(activity!!, customView, controller as EventListener)
        toolbarHolder!!.setTitle(getString(R.string.study_edit_title))

        val compatActivity = activity as AppCompatActivity
        val ab = compatActivity.supportActionBar
        ab?.customView = customView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val dataHolder = dashboardApplication.repositories.get(ChartDataHolder::class.java)
        // Mode 1 makes StudiesListViewHolder fill its list from the chart's current indicators at
        // construction. It skips the row-based height calculation, which runs only in mode 0.
        dataHolder.studyItemMode = 1
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dashboardApplication.analyticsManagerWrapper.tracker.sendScreen(ScreenNames.indicatorsEdit)
    }

    protected fun createController(): SelectedStudiesController {
        // activity!! throws if the fragment is not attached.
        return SelectedStudiesController(activity!!)
    }
}
