/*
 * Forwards callbacks from the news data source into NewsBaseViewModel. Loaded categories go to
 * onCategoriesLoaded, and updates become a NewsUpdate. Activity flags, errors and resets are set
 * on the model's state holders. The loading, empty and removal callbacks do nothing.
 */
package com.fenvetro.dxmarket.client.ui.news

import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmarket.model.news.NewsCategory
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionView
import com.fenvetro.dxmarket.client.core.news.Refreshable
import com.fenvetro.mobtr.collections.ObjectList

open class NewsModelListener(private val model: NewsBaseViewModel) : InstrumentSelectionView {

    override fun showLoading() {}

    override fun showEmpty() {}

    override fun showInstruments(items: MutableList<*>?) {
        // Unchecked cast: the list must hold only NewsCategory. A null list throws here.
        model.onCategoriesLoaded(items as List<NewsCategory>)
    }

    override fun onItemsChanged(removedIndices: ObjectList, commitUpdatesHandler: Refreshable) {
    }

    override fun onItemsUpdated(
        addedIndices: ObjectList,
        changedIndices: ObjectList,
        commitUpdatesHandler: Refreshable
    ) {
        // Only the added indices go into the update, and changedIndices is not used. The handler's
        // onReset runs after the new state is set.
        val newsUpdate = NewsUpdate(addedIndices)
        model.newsState.value = newsUpdate
        commitUpdatesHandler.onReset()
    }

    override fun onActiveChanged(active: Boolean) {
        model.progressState.value = active
    }

    override fun onStatusChanged(errorTO: ErrorInfo) {
        model.messageEvents.value = errorTO
    }

    override fun onReset() {
        // A new Any is created on each call, so every reset sets a distinct object.
        model.loadingEvents.value = Any()
    }
}
