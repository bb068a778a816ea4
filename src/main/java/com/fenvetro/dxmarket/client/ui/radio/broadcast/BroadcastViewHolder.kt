/*
 * Binds the broadcast details screen to the BroadcastsViewModel. Clicks go straight to the model.
 * Five observed values drive the title, the play/pause swap, whether previous and next are
 * enabled, and the progress bar. The play state and the progress shown also depend on
 * model.isCurrentSelected(), so the selected broadcast and the one being played can differ.
 */
package com.fenvetro.dxmarket.client.ui.radio.broadcast

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.lifecycle.NonNullObserver
import com.fenvetro.dxmarket.client.ui.radio.platform.PlayerProgressView
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel
import com.fenvetro.dxmarket.client.ui.radio.repository.PlayerPosition
import com.fenvetro.dxmarket.model.broadcast.Broadcast
import com.fenvetro.dxmobile.global.R

/**
 * The broadcast details screen: the selected broadcast's title, play and pause, previous and next,
 * and the playing position.
 */
class BroadcastViewHolder(
    rootView: View,
    lifecycleOwner: LifecycleOwner,
    screenToken: String
) : ViewHolder<BroadcastsViewModel>(rootView, lifecycleOwner, screenToken) {
    /**
     * All views are looked up at construction with !!, so a missing id fails there.
     */
    private val titleView = rootView.findViewById<TextView>(R.id.broadcast_title)!!
    private val playView = rootView.findViewById<View>(R.id.play)!!
    private val pauseView = rootView.findViewById<View>(R.id.pause)!!
    private val previousView = rootView.findViewById<View>(R.id.broadcast_previous)!!
    private val nextView = rootView.findViewById<View>(R.id.broadcast_next)!!
    private val progressView = rootView.findViewById<PlayerProgressView>(R.id.broadcast_progress)!!

    override fun onModelSet() {
        // The model is read once here, and every listener and observer below keeps this instance.
        val model = getModel()
        playView.setOnClickListener { model.play() }
        pauseView.setOnClickListener { model.pause() }
        previousView.setOnClickListener { model.playPrevious() }
        nextView.setOnClickListener { model.playNext() }

        // A change of selection only sets the title; the play/pause and progress observers read
        // isCurrentSelected() only when their own values change.
        model.selectedBroadcast.observe(getLifecycleOwner(), NonNullObserver<Broadcast> { titleView.text = it.title })
        model.playing.observe(getLifecycleOwner(), NonNullObserver<Boolean> { playing ->
            // Only the selected broadcast's own playback shows as playing.
            val shown = playing && model.isCurrentSelected()
            // Exactly one of play and pause is visible at a time.
            playView.visibility = if (shown) View.GONE else View.VISIBLE
            pauseView.visibility = if (shown) View.VISIBLE else View.GONE
        })
        model.previousAvailable.observe(getLifecycleOwner(), NonNullObserver<Boolean> { previousView.isEnabled = it })
        model.nextAvailable.observe(getLifecycleOwner(), NonNullObserver<Boolean> { nextView.isEnabled = it })
        model.currentPosition.observe(getLifecycleOwner(), NonNullObserver<PlayerPosition> {
            // Progress of a broadcast other than the selected one shows as zero; for example a
            // progress of 0.4 while the selected broadcast is not current leaves the bar at 0.
            progressView.setValue(if (model.isCurrentSelected()) it.progress else 0f)
        })
    }
}
