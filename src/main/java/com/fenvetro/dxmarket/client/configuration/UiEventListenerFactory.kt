/*
 * Builds the per-screen data source for a fragment by comparing its screen token with the
 * canonical class names of two fragment classes. A news screen gets a composite holding only an
 * analytics source tagged with the news screen name. An analysis screen gets a composite that
 * first forwards to the hosting activity as a listener and then reports analytics, with the screen
 * event overridden so the current analysis instrument symbol is sent along with the screen name.
 * Any other token yields an empty data source.
 */
package com.fenvetro.dxmarket.client.configuration

import com.fenvetro.dxmarket.client.analytics.TrackingSession
import com.fenvetro.dxmarket.client.arch.ScreenFragment
import com.fenvetro.dxmarket.client.arch.factory.DelegateFactory
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.EmptyDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.ListenerDataSource
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener as UIEventListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.news.NewsFragment
import com.fenvetro.dxmobile.global.GlbApplication

class UiEventListenerFactory(private val application: GlbApplication) : DelegateFactory {

    override fun createDelegate(fragment: ScreenFragment): DataSource {
        // The cast runs before the token is checked, so an activity that does not implement the
        // event listener interface throws ClassCastException even when the empty source would have
        // been returned.
        val activity = fragment.activity as UIEventListener

        val screenToken = fragment.screenToken

        return if (screenToken == NewsFragment::class.java.canonicalName!!) {
            CompositeDataSource(
                AnalyticsDataSource(
                    application.pauseSessionMonitor() as TrackingSession,
                    ScreenNames.news
                )
            )
        } else if (screenToken == GlbAnalysisFragment::class.java.canonicalName!!) {
            CompositeDataSource(
                ListenerDataSource(activity),
                object : AnalyticsDataSource(
                    application.pauseSessionMonitor() as TrackingSession,
                    ScreenNames.analysis
                ) {
                    override fun sendScreenEvent() {
                        // The symbol is looked up each time the screen event fires, not when the
                        // delegate is built, so it reflects whichever analysis instrument is
                        // current at that moment.
                        val symbol = application.dataStore.get(InstrumentRepository::class.java)
                            .analysisInstrument.symbol

                        application.pauseSessionMonitor().tracker
                            .sendScreen(ScreenNames.analysis, symbol)
                    }
                })
        } else {
            EmptyDataSource()
        }
    }
}
