/*
 * Turns a sorted watchlist model, fed by the "video" profile live object, into two LiveData lists:
 * category chips, and a flat list of title rows each followed by its video entries. While
 * subscribed, the view model is the model's listener. Reset and selection changes rebuild both
 * lists, while updates only drive the progress flag. On connect it pushes current data into the
 * model if the live object is up to date, and otherwise shows progress until a reset arrives.
 * playVideo pauses broadcasts before navigating to the "video" screen with the id.
 */
package com.fenvetro.dxmarket.client.ui.video.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.format.ItemRef
import com.fenvetro.dxmarket.client.list.sorted.SortedListListener
import com.fenvetro.dxmarket.client.list.sorted.Validity
import com.fenvetro.dxmarket.client.live.ProfileLO
import com.fenvetro.dxmarket.client.ui.radio.repository.BroadcastsRepository
import com.fenvetro.dxmarket.client.ui.video.item.VideoCategory
import com.fenvetro.dxmarket.client.ui.video.item.VideoEntry
import com.fenvetro.dxmarket.client.ui.video.item.VideoRow
import com.fenvetro.dxmarket.client.ui.video.item.VideoTitleRow
import com.fenvetro.dxmarket.client.watchlist.model.SortedWatchlistList
import com.fenvetro.dxmarket.model.video.MediaCategory
import com.fenvetro.mobtr.core.DataSubscription

class VideoListViewModel(application: Application) :
    SubscribableViewModel(application), SortedListListener {

    private val categories = MutableLiveData<List<VideoCategory>>()
    private val videos = MutableLiveData<List<VideoRow>>()

    private val videoLiveObject = app.transportRegistry.let { root ->
        ProfileLO.getOrCreate(root, "video")
    }
    /**
     * This relies on declaration order, because videoLiveObject must already be initialised when
     * this block binds it as the model's source.
     */
    private val model = SortedWatchlistList().also {
        it.setSource(videoLiveObject)
        videoLiveObject.notifyObservers()
    }


    fun getCategories(): MutableLiveData<List<VideoCategory>> = categories

    fun getVideos(): MutableLiveData<List<VideoRow>> = videos


    override fun onReset(model: Validity) {
        rebuildItems()
        // Progress is cleared only after both lists are rebuilt, so the spinner stays up until the
        // new rows have been published.
        progressState.value = false
    }

    override fun onSelectionChanged(model: Validity) {
        rebuildItems()
    }

    override fun onUpdated(model: Validity) {
        // This mirrors validity into the progress flag, which onConnect also sets to true while
        // the live object is still stale.
        progressState.value = model.isValid
    }

    override fun dataChanged(liveObject: DataSubscription) {
    }

    override fun onConnect() {
        super.onConnect()

        if (videoLiveObject.isUpToDate) {
            model.dataChanged(videoLiveObject)
        } else {
            progressState.value = true
        }
    }

    override fun onSubscribe() {
        model.setListener(this)
    }

    override fun onUnSubscribe() {
        model.setListener(null)
    }

    fun toggleCategory(category: VideoCategory) {
        model.prioritize(category.count)
    }

    /**
     * Milliseconds are truncated to whole seconds and minutes are not wrapped into hours: 125400
     * gives "2:05", and 3725000 gives "62:05".
     */
    private fun formatDuration(durationMillis: Long): String {
        val durationSeconds = durationMillis / 1_000
        val minutes = durationSeconds / 60
        val seconds = durationSeconds % 60
        return "$minutes:${"$seconds".padStart(2, '0')}"
    }

    private fun rebuildItems() {
        val categoriesList = mutableListOf<VideoCategory>()
        val videosList = mutableListOf<VideoRow>()

        // The first pass emits one chip per model item, carrying its index and selection state;
        // the cast throws if an item is not a MediaCategory.
        model.copyItems().forEachIndexed { categoryIndex, category ->
            category as MediaCategory

            val name = category.name
            val isSelected = model.isSelected(categoryIndex)

            categoriesList.add(
                VideoCategory(
                    name,
                    categoryIndex,
                    isSelected
                )
            )
        }

        val size = model.size
        // The second pass walks the model's watchlists in order. Title ids map id 0 to -1 and id 4
        // to -5, so every title id stays below zero.
        for (i in 0 until size) {
            val category = model.getWatchlistAt(i)
            val name = category.name
            // title rows get negative ids
            val categoryId = -category.id.toLong() - 1

            videosList.add(
                VideoTitleRow(
                    name,
                    categoryId
                )
            )

            // getValue(i) is used as the number of videos in watchlist i, and ItemRef(j, i)
            // addresses video j within it; a count of zero emits only the title row.
            val moviesCount = model.getValue(i)
            repeat(moviesCount) { j ->
                val video = model.getWatchlistByKey(ItemRef(j, i))
                val position = video.streamUrl
                val description = video.summary
                val duration = formatDuration(video.duration)
                val uniqueId = video.id.toLong()

                videosList.add(
                    VideoEntry(
                        position,
                        description,
                        duration,
                        uniqueId
                    )
                )
            }
        }

        // Both lists are published together after they are fully built, and setting value on
        // MutableLiveData requires the main thread.
        categories.value = categoriesList
        videos.value = videosList
    }

    /**
     * The broadcasts repository is paused before navigation starts.
     */
    fun playVideo(videoId: String) {
        app.repositories
            .get(BroadcastsRepository::class.java)
            .pause()

        app.navigator
            .navigate(
                "video",
                mapOf("video_id" to videoId)
            )
    }

}
