/*
 * A NewsAdapter whose rows are NewsCategoryViewHolder instances, built with a formatter from the
 * application's vendor factory. Loading, updates and click routing are inherited unchanged.
 */
package com.fenvetro.dxmarket.client.ui.news

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.client.DXMarketApplication

class NewsDetailedAdapter(
    context: Context,
    layoutResId: Int,
    model: NewsBaseViewModel
) : NewsAdapter(context, layoutResId, model) {

    private val formatter =
        (context.applicationContext as DXMarketApplication).vendorFactory.valuesFormatter

    override fun createViewHolder(view: View, itemClickListener: NewsItemClickListener): NewsItemViewHolder =
        NewsCategoryViewHolder(view, itemClickListener, formatter)
}
