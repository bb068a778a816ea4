/*
 * View model for the broadcast list. It observes a shared BroadcastsSubscription while subscribed,
 * passes each snapshot to the repository and publishes it as BroadcastItem rows. Playback and its
 * state go through the repository, and indexes refer to positions in the last list passed to it.
 */
package com.fenvetro.dxmarket.client.ui.radio.player

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.broadcast.BroadcastsResponse
import com.fenvetro.dxmarket.model.broadcast.Broadcast
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.live.BroadcastsSubscription
import com.fenvetro.dxmarket.client.ui.radio.details.RadioNavigationKt
import com.fenvetro.dxmarket.client.ui.radio.broadcast2.BroadcastItem
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.mobtr.core.DataSubscription

class BroadcastsViewModel2(application: Application) : SubscribableViewModel(application) {
    val broadcasts: MutableLiveData<List<BroadcastItem>> = MutableLiveData()

    /**
     * One shared subscription instance, taken from the app's transport registry.
     */
    private val liveObject: BroadcastsSubscription = BroadcastsSubscription.getInstance(app.transportRegistry)
    private val formatter: ValueFormatter = app.vendorFactory.stringProvider
    private val repository: BroadcastsRepository = app.repositoryProvider.get(BroadcastsRepository::class.java)
    /**
     * Exposes the repository's change signal, which the list uses to redraw play state.
     */
    val playbackState: LiveData<Unit> = repository.stateChanged

    fun playBroadcast(index: Int) {
        repository.play(index)
    }

    fun openDetails(index: Int) {
        // Passes the list index unchanged as the navigation argument.
        RadioNavigationKt.openBroadcastDetails(app.navigator, index)
    }

    fun pausePlayback() {
        repository.pause()
    }

    fun isPlaying(index: Int): Boolean = repository.isPlaying(index)

    /**
     * The snapshot must be a BroadcastsResponse. The repository receives the same list, in the
     * same order, before the items are published, so an item's index is valid for play and
     * isPlaying.
     */
    override fun dataChanged(liveObject: DataSubscription) {
        val response = liveObject.getSnapshot() as BroadcastsResponse
        repository.setBroadcasts(response.broadcasts as List<Broadcast>)

        // Each broadcast becomes one row in the same position, so the third broadcast is item 2
        // and play(2) targets it.
        broadcasts.value = (response.broadcasts as List<Broadcast>).map {
            BroadcastItem(
                it.id,
                it.title,
                formatter.formatDate(it.startTimestamp),
                it.isLive
            )
        }
    }

    /**
     * When the subscription already holds current data, publishes it at once instead of waiting
     * for the next change.
     */
    override fun onConnect() {
        if (liveObject.isUpToDate()) {
            dataChanged(liveObject)
        }
    }

    override fun onSubscribe() {
        // Paired with onUnSubscribe, so dataChanged is called only while subscribed.
        liveObject.addObserver(this)
    }

    override fun onUnSubscribe() {
        liveObject.removeObserver(this)
    }
}
