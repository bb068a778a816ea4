/*
 * Resolves a view model for a screen token, which is usually the canonical class name of the view,
 * presenter or holder asking for it. Each token draws on one of three sources: lazily built
 * instances held by this factory, the fragment-scoped ViewModelProvider, or the application's
 * dataStore for objects that outlive a single screen. Several branches wire dependencies after
 * fetching, such as the bottom-tabs model or the multi-quote details model, before returning.
 * Tokens with no branch raise IllegalArgumentException.
 */
package com.fenvetro.dxmarket.client.configuration

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.Screen
import com.fenvetro.dxmarket.client.arch.factory.ViewModelFactory
import com.fenvetro.dxmarket.client.live.NewsLO
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel
import com.fenvetro.dxmarket.client.ui.analysis.AnalysisViewModel
import com.fenvetro.dxmarket.client.ui.analysis.GlbAnalysisFragment
import com.fenvetro.dxmarket.client.ui.bottom.BottomSheetScreen
import com.fenvetro.dxmarket.client.ui.bottom.BottomSheetViewModel
import com.fenvetro.dxmarket.client.ui.chart.BigChartTab
import com.fenvetro.dxmarket.client.ui.chart.MultiQuoteChartViewModel
import com.fenvetro.dxmarket.client.ui.chart.QuoteChartScreen
import com.fenvetro.dxmarket.client.ui.chartsettings.ChartSettingsView
import com.fenvetro.dxmarket.client.ui.chartsettings.ChartSettingsViewModel
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthPresenter
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthViewModel
import com.fenvetro.dxmarket.client.ui.market.info.MarketInfoPresenter
import com.fenvetro.dxmarket.client.ui.market.info.MarketInfoViewModel
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel
import com.fenvetro.dxmarket.client.ui.news.CategoriesNewsViewModel
import com.fenvetro.dxmarket.client.ui.news.NewsCategoriesPresenter
import com.fenvetro.dxmarket.client.ui.news.NewsCategoriesViewModel
import com.fenvetro.dxmarket.client.ui.news.NewsListView
import com.fenvetro.dxmarket.client.ui.news.NewsTabViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderChainHintViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationDialog
import com.fenvetro.dxmarket.client.ui.order.editor.confirmation.OrderConfirmationViewModel
import com.fenvetro.dxmarket.client.ui.quote.details.MultiQuoteDetailsObserver
import com.fenvetro.dxmarket.client.ui.quote.details.QuoteDetailsViewHolder
import com.fenvetro.dxmarket.client.ui.radio.broadcast.BroadcastListViewHolder
import com.fenvetro.dxmarket.client.ui.radio.broadcast.BroadcastViewHolder
import com.fenvetro.dxmarket.client.ui.radio.platform.BroadcastDetailsFragment
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel2
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel
import com.fenvetro.dxmarket.client.ui.recommendations.adapter.RecommendationsView
import com.fenvetro.dxmarket.client.ui.recommendations.adapter.ReportDetailsViewHolder
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationDetailsFragment
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.ReportDetailsViewModel
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSelectionPresenter
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeSettingsViewModel
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsView
import com.fenvetro.dxmarket.client.ui.tabs.GlbBottomTabsViewModel
import com.fenvetro.dxmarket.client.ui.video.filters.VideoListScreen
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel
import com.fenvetro.dxmobile.global.GlbApplication

class ViewModelProviderFactory(private val application: GlbApplication) : ViewModelFactory {

    /**
     * Created once per factory on first access and bound to the default NewsLO taken from the
     * application's liveObjects. newsViewModel reads it as its news source.
     */
    private val chartSettings: InstrumentSelectionModel by lazy {
        InstrumentSelectionModel().also {
            it.setLiveObject(NewsLO.getDefault(application.liveObjects))
        }
    }

    /**
     * There is one instance per factory, not scoped to any fragment, so every NewsListView token
     * receives the same object and each CategoriesNewsViewModel is linked to it. The first access
     * also initialises chartSettings.
     */
    private val newsViewModel: NewsCategoriesViewModel by lazy {
        NewsCategoriesViewModel(application as Application).also {
            it.setNewsSource(chartSettings)
        }
    }

    /**
     * vmp.get returns the existing instance for the same fragment and class, so repeated calls
     * re-attach the multi-quote model to one chart model rather than creating new ones.
     */
    private fun createBigChartViewModel(
        viewModelProvider: ViewModelProvider,
        fragment: Screen
    ): MultiQuoteChartViewModel {
        val viewModel = viewModelProvider.get(MultiQuoteChartViewModel::class.java)
        viewModel.setViewModel(getMultiQuoteViewModel(fragment))
        return viewModel
    }

    /**
     * Sets the token to "ANALYSIS_SCREEN" on every call, so each screen that requests the
     * multi-quote model, including market info, the bottom sheet and quote details, sets it again
     * on whatever dataStore returns.
     */
    private fun createAnalysisViewModel(application: DXMarketApplication): MultiQuoteDetailsViewModel {
        val model = application.dataStore.get(MultiQuoteDetailsViewModel::class.java)
        model.setScreenToken("ANALYSIS_SCREEN")
        return model
    }

    private fun getBottomTabsViewModel(fragment: Screen): GlbBottomTabsViewModel {
        return getDxMarketApplication(fragment).dataStore
            .get(GlbBottomTabsViewModel::class.java)
    }

    private fun getMultiQuoteViewModel(fragment: Screen): MultiQuoteDetailsViewModel {
        return createAnalysisViewModel(getDxMarketApplication(fragment))
    }

    /**
     * Reaches the application through the fragment's context rather than the constructor argument.
     * context!! throws if the fragment is not attached, and the cast fails unless the application
     * is a DXMarketApplication.
     */
    private fun getDxMarketApplication(fragment: Screen): DXMarketApplication {
        return (fragment as Fragment).context!!.applicationContext as DXMarketApplication
    }

    /**
     * Models from vmp live as long as this fragment, while those from dataStore or the lazy fields
     * are shared beyond it.
     */
    override fun createViewModel(fragment: Screen, token: String, isActivity: Boolean): ViewModel {
        val vmp = ViewModelProviders.of(fragment as Fragment)

        // Matching is plain string equality, and the first matching branch wins. For example, the
        // MarketDepthPresenter name is handled by the first branch that lists it.
        return when (token) {
            NewsListView::class.java.canonicalName!! -> newsViewModel
            NewsCategoriesPresenter::class.java.canonicalName!! -> vmp.get(CategoriesNewsViewModel::class.java).apply {
                setCategoriesNewsModel(newsViewModel)
            }
            // The confirmation dialog and the chain hint holder both look up the same class in
            // dataStore instead of the fragment's provider.
            OrderConfirmationDialog::class.java.canonicalName!!
            -> application.dataStore.get(OrderConfirmationViewModel::class.java)
            OrderChainHintViewHolder::class.java.canonicalName!!
            -> application.dataStore.get(OrderConfirmationViewModel::class.java)
            ThemeSelectionPresenter::class.java.canonicalName!!
            -> vmp.get(ThemeSettingsViewModel::class.java)
            GlbAnalysisFragment::class.java.canonicalName!!
            -> vmp.get(AnalysisViewModel::class.java)
            // BigChartTab and BottomTabsView both get the bottom-tabs model from the application's
            // dataStore, not a fragment-scoped one.
            BigChartTab::class.java.canonicalName!! -> getBottomTabsViewModel(fragment)
            QuoteChartScreen::class.java.canonicalName!! -> createBigChartViewModel(vmp, fragment)
            BottomTabsView::class.java.canonicalName!! -> getBottomTabsViewModel(fragment)
            // The screen token passed on is the fragment's own, not the token argument, so the
            // model knows which screen hosts it.
            MarketDepthPresenter::class.java.canonicalName!! -> vmp.get(MarketDepthViewModel::class.java).apply {
                setScreenToken(fragment.screenToken)
                bottomTabModel = getBottomTabsViewModel(fragment)
            }
            // Receives three links in turn: the host screen token, the bottom-tabs model, and the
            // multi-quote model, whose token has just been reset to "ANALYSIS_SCREEN".
            MarketInfoPresenter::class.java.canonicalName!! -> vmp.get(MarketInfoViewModel::class.java).apply {
                setScreenToken(fragment.screenToken)
                setBottomTabModel(getBottomTabsViewModel(fragment))
                setMultiQuoteModel(getMultiQuoteViewModel(fragment))
            }

            BottomSheetScreen::class.java.canonicalName!! -> vmp.get(BottomSheetViewModel::class.java).apply {
                setMultiQuoteModel(getMultiQuoteViewModel(fragment))
                setBottomTabsModel(getBottomTabsViewModel(fragment))
            }

            NewsTabViewHolder::class.java.canonicalName!! -> {

                // The repository from dataStore gets the bottom-tabs model assigned first. The
                // branch then returns the repository's instrumentNewsViewModel property, not the
                // repository itself.
                val viewModelRepo = application.dataStore.get(GedikViewModelRepository::class.java)
                viewModelRepo.setBottomTabsViewModel(getBottomTabsViewModel(fragment))
                viewModelRepo.instrumentNewsViewModel
            }

            // Never reached: the same token is already matched above.
            MarketDepthPresenter::class.java.canonicalName!! -> vmp.get(MarketDepthViewModel::class.java).apply {
                setScreenToken(fragment.screenToken)
                bottomTabModel = getBottomTabsViewModel(fragment)
            }

            // The observer is fragment-scoped, while the details model it is given comes from
            // dataStore, so observers on different screens watch the object that dataStore
            // returns.
            QuoteDetailsViewHolder::class.java.canonicalName!! -> vmp.get(MultiQuoteDetailsObserver::class.java)
                .apply {
                    setMultiQuoteDetailsViewModel(getMultiQuoteViewModel(fragment))
                }
            // Calling createBigChartViewModel here creates this fragment's chart model and links
            // it to the multi-quote model, even if no chart screen has asked for it yet. It is
            // then passed as the navigator.
            ChartSettingsView::class.java.canonicalName!! -> vmp.get(ChartSettingsViewModel::class.java).apply {
                setNavigator(createBigChartViewModel(vmp, fragment))
            }

            RecommendationsView::class.java.canonicalName!! -> vmp.get(RecommendationsViewModel::class.java)

            // Both tokens share one branch, so within the same fragment they receive the same
            // ReportDetailsViewModel instance.
            ReportDetailsViewHolder::class.java.canonicalName!!,
            RecommendationDetailsFragment::class.java.canonicalName!! -> vmp.get(ReportDetailsViewModel::class.java)

            VideoListScreen::class.java.canonicalName!! -> vmp.get(VideoListViewModel::class.java)

            // The broadcast list gets BroadcastsViewModel2, while a single broadcast holder and
            // the details fragment share BroadcastsViewModel.
            BroadcastListViewHolder::class.java.canonicalName!! -> vmp.get(BroadcastsViewModel2::class.java)
            BroadcastViewHolder::class.java.canonicalName!!,
            BroadcastDetailsFragment::class.java.canonicalName!! -> vmp.get(BroadcastsViewModel::class.java)

            else -> throw IllegalArgumentException("Unable to find ViewModel for token $token!")
        }
    }
}
