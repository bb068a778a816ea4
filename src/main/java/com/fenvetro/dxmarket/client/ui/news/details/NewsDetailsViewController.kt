/*
 * Drives the news details screen, which is split into three view holders: mini chart, YouTube and
 * details. refreshData first pushes EmptyUpdate so the parts show progress, then opens a
 * TokenBoundRequest for the item id selected in NewsRepository. When the response arrives,
 * dataChanged either sends an ErrorUpdate or feeds the instruments to the shared mini chart
 * subscription, then sends the video id setting and a DataUpdate. onInitialize resets a request
 * that is still running.
 */
package com.fenvetro.dxmarket.client.ui.news.details

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.fenvetro.dxmarket.client.data.NewsRepository
import com.fenvetro.dxmarket.client.live.MiniChartSubscription
import com.fenvetro.dxmarket.client.live.ReferenceDataLO
import com.fenvetro.dxmarket.client.token.request.TokenBoundRequest
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter
import com.fenvetro.dxmarket.client.ui.generic.state.DataUpdate
import com.fenvetro.dxmarket.client.ui.generic.state.EmptyUpdate
import com.fenvetro.dxmarket.client.ui.generic.state.ErrorUpdate
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.Metrics
import com.fenvetro.dxmarket.model.news.NewsDetailsResponseTO
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.ElementList
import com.fenvetro.mobtr.core.DataSubscription
import com.fenvetro.mobtr.core.LiveObjectListener

class NewsDetailsViewController(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager
) : DataScreen(context) {

    private var subscription: TokenBoundRequest? = null

    private val quoteModel = DefaultQuoteSelector()

    private val formatter = app.vendorFactory.valueFormatter

    private var instrument: Instrument? = null

    /**
     * A request left running from an earlier refresh is reset when the screen initializes again;
     * with no request yet, nothing happens.
     */
    override fun onInitialize() {
        super.onInitialize()
        if (subscription != null) {
            if (subscription!!.isRunning) {
                subscription!!.reset()
            }
        }
    }

    override fun createParts(root: View): Array<BaseViewHolder<*>?> {
        // All three parts receive every notifyParts update; the chart and details holders share
        // the screen's formatter.
        return arrayOf(
            GlbMiniChartViewHolder(context, root, this, formatter, quoteModel),
            GlbYoutubeViewHolder(context, lifecycleOwner, root, this, fragmentManager),
            GlbNewsDetailsViewHolder(context, root, this, formatter)
                                 )
    }

    override fun getLayoutResId() = R.layout.global_fragment_news_details

    override fun getData(): DataSubscription = miniChartInstance

    override fun refreshData() {
        super.refreshData()
        // EmptyUpdate puts the details holder back into progress until the new response arrives.
        notifyParts(EmptyUpdate)

        subscription = TokenBoundRequest(
            DefaultPresenter(context),
            object : LiveObjectListener {
                override fun becomeNotUpToDate(liveObject: DataSubscription?) {
                }

                override fun becomeUpToDate(liveObject: DataSubscription?) {
                }

                override fun dataChanged(liveObject: DataSubscription) {
                    // The snapshot is cast to NewsDetailsResponseTO; a defined errorTO takes
                    // precedence, so an error response sends no chart or data update.
                    val to = (liveObject as ReferenceDataLO).getSnapshot() as NewsDetailsResponseTO
                    when {
                        !to.errorTO.isUndefined -> notifyParts(ErrorUpdate(to.errorTO))
                        else -> {
                            to.detailsTO.itemTO.instruments.apply {
                                if (size > 0) {
                                    instrument = get(0) as Instrument
                                }
                                // The chart series is updated with the instrument list even when
                                // that list is empty.
                                miniChartInstance.updateSeries(
                                    this,
                                    ElementList.EMPTY_LIST,
                                    Metrics.NEWS_DETAILS
                                )
                            }
                            // The video id is sent before DataUpdate, so the YouTube part gets it
                            // before the details part binds the item.
                            notifyParts(YoutubeIdealizationSetting(to.detailsTO.itemTO.videoId))
                            notifyParts(DataUpdate(to.detailsTO))
                        }
                    }
                }

                override fun becomeInactive(liveObject: DataSubscription?) {
                }
            },
            app.getDataStore().getRepository(
                NewsRepository::class.java
            ).getSelectedItemId()
        ).apply {
            toLabelRecords()
        }
    }

    /**
     * Each access fetches the MiniChartSubscription for the app's transport registry instead of
     * keeping it in a field.
     */
    protected val miniChartInstance: MiniChartSubscription
        get() = MiniChartSubscription.getInstance(app.transportRegistry)
}
