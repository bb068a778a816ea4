/*
 * Opens the video player activity for the id stored under "video_id"; getValue throws when that
 * key is absent, and the cast fails if the value is not a String.
 */
package com.fenvetro.dxmarket.client.ui.video.player

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.navigation.Screen

class VideoPlayerNavigator : Screen {

    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        GlbVideoActivity.companion.start(
            activity,
            data.getValue("video_id") as String
        )
    }

}
