/*
 * Hosts the news details screen: it supplies the title and builds a NewsDetailsViewController
 * bound to this fragment as lifecycle owner and to its child fragment manager.
 */
package com.fenvetro.dxmarket.client.ui.news.details

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment
import com.fenvetro.dxmobile.global.R

class NewsDetailsFragment : BaseScreenFragment() {
    override fun getTitleResId(): Int {
        return R.string.ab_news_details
    }

    override fun newViewController(): BaseScreen {
        return NewsDetailsViewController(requireContext(), this, childFragmentManager)
    }

    protected val newsDetailsController: NewsDetailsViewController
        get() = controller as NewsDetailsViewController
}
