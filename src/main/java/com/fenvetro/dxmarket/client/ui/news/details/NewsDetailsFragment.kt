package com.fenvetro.dxmarket.client.ui.news.details

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment
import com.fenvetro.dxmobile.global.R

class NewsDetailsFragment : BaseScreenFragment() {
    override fun getTitleResId(): Int {
        return R.string.ab_news_details
    }

    override fun createViewController(): BaseScreen<*> {
        return NewsDetailsViewController(context, this, childFragmentManager)
    }

    override val viewController: BaseScreen<*>
        get() = newsDetailsController

    protected val newsDetailsController: NewsDetailsViewController
        get() = super.viewController as NewsDetailsViewController

    override val isBackHandled: Boolean
        get() = handleBackPress()
}
