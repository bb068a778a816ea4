/*
 * Shows an embedded YouTube player inside a list item and cues the video id carried by the bound
 * item. The constructor wires up the player view and waits for the player's onReady callback,
 * while bind stores the id; cueVideo acts only once both a non-empty id and a ready player exist.
 * Because either can arrive first, the video is cued by whichever of bind or onReady happens last.
 */
package com.fenvetro.dxmarket.client.ui.news.details;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmobile.global.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class GlbYoutubeViewHolder extends BaseViewHolder {

    /**
     * Pending id to cue; it starts empty, so cueVideo does nothing until bind supplies a non-empty
     * id.
     */
    private String videoId;
    /**
     * Null until onReady fires or setYouTubePlayer is called.
     */
    private YouTubePlayer youTubePlayer;
    public YouTubePlayerView youTubePlayerView;
    private final View wrapperView;

    public GlbYoutubeViewHolder(Context context, LifecycleOwner lifecycleOwner, View view,
                                EventListener listener, FragmentManager supportFM) {
        super(context, view, listener);

        this.videoId = "";
        View child = view.findViewById(R.id.youtube_fragment_wrapper);
        this.wrapperView = child;
        // setClipToOutline exists only from API 21, so older devices skip clipping the wrapper.
        if (Build.VERSION.SDK_INT >= 21) {
            this.wrapperView.setClipToOutline(true);
        }

        child = view.findViewById(R.id.youtube_player_view);
        if (child instanceof YouTubePlayerView) {
            this.youTubePlayerView = (YouTubePlayerView) child;
            lifecycleOwner.getLifecycle().addObserver(this.youTubePlayerView);
            YouTubePlayerView playerView = this.youTubePlayerView;

            playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    GlbYoutubeViewHolder.this.youTubePlayer = youTubePlayer;
                    GlbYoutubeViewHolder.this.cueVideo();
                }
            });
        } else if (child == null) {
            throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.youtube_player_view));
        } else {
            throw new RuntimeException("Wrong id. Found: " + child.getClass().getCanonicalName());
        }
    }

    private final void cueVideo() {
        if (!TextUtils.isEmpty(this.videoId)) {
            YouTubePlayer player = this.youTubePlayer;
            if (player != null) {
                player.cueVideo(this.videoId, 0.0F);
            }
        }

    }

    public void bind(YoutubeIdealizationSetting item) {
        YouTubePlayerView playerView = this.youTubePlayerView;

        if (playerView != null) {
            // mask 14 leaves the optional arguments at their defaults
            ViewAnimationsKt.setVisibleOrGone(this.wrapperView, !TextUtils.isEmpty(item.getVideoId()), false, null, null);
            // The id is stored even before the player is ready, so onReady can cue it later; an
            // empty or null id hides the wrapper and cues nothing.
            this.videoId = item.getVideoId();
            this.cueVideo();
        }

    }

    /**
     * Replaces the player without cueing; the stored id is cued only on the next bind or onReady.
     */
    public final void setYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }

    @Override
    public Object convertUpdate(Object update) {
        return this.castToItem(update);
    }

    @Override
    public void bindData(Object item) {
        this.bind((YoutubeIdealizationSetting) item);
    }

    protected YoutubeIdealizationSetting castToItem(Object cast) {
        YoutubeIdealizationSetting item;
        if (cast instanceof YoutubeIdealizationSetting) {
            item = (YoutubeIdealizationSetting) cast;
        } else {
            item = null;
        }

        return item;
    }
}
