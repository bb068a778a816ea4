/*
 * Hosts a video screen whose controller is built from a video id stored in the fragment arguments,
 * and puts the host window into fullscreen each time the fragment starts. newInstance stores the
 * id under "VIDEO_ID", and createViewController reads it back under the same key. The three
 * callbacks cast the host activity to GlbVideoActivity only when they are invoked. getController
 * narrows the base controller to VideoViewHolderFactory.
 */
package com.fenvetro.dxmarket.client.ui.video.player

import android.os.Bundle
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment
import android.view.WindowManager
import com.fenvetro.dxmarket.client.util.animation.CastExtensionsKt

class VideoPlayerFragment : BaseScreenFragment() {

    companion object {

        fun newInstance(videoId: String): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("VIDEO_ID", videoId)
                }
            }
        }

    }

    fun getLayoutId(): Int = 0

    override fun newViewController(): BaseScreen {
        return createViewController()
    }

    protected fun createViewController(): VideoViewHolderFactory {
        val args = arguments
        // A missing or empty id throws IllegalStateException here, so the fragment must be created
        // through newInstance or given equivalent arguments.
        return VideoViewHolderFactory(
            requireContext(),
            this@VideoPlayerFragment,
            args?.getString("VIDEO_ID")?.takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("Video ID was not given"),
            { CastExtensionsKt.cast<GlbVideoActivity>(requireActivity()).resolveTheme() },
            { CastExtensionsKt.cast<GlbVideoActivity>(requireActivity()).recreateIfThemeChanged() },
            { CastExtensionsKt.cast<GlbVideoActivity>(requireActivity()).recreateIfLanguageChanged() }
        )
    }

    override fun getController(): BaseScreen =
        requireViewController()

    /**
     * The cast holds only while the base class keeps the controller produced by newViewController.
     */
    protected fun requireViewController(): VideoViewHolderFactory =
        super.getController() as VideoViewHolderFactory

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun isFullScreen() =
        true

    /**
     * Hides the status bar while the player shows.
     */
    private fun applyFullScreen() {
        // isFullScreen returns true, so the flag is added on every onStart, including after the
        // fragment returns from the background.
        if (isFullScreen()) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onStart() {
        super.onStart()
        applyFullScreen()
    }

}
