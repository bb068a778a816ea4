/*
 * Attaches the YouTube player view from the screen's layout to a lifecycle owner and drives it
 * through player listener callbacks. Once the player is ready it loads the given video id, any
 * player error is reported through onYoutubeWasNotInitialized, and reaching the ENDED state calls
 * onVideoEnded. All the work happens in the constructor. The holder keeps no fields, and the
 * captured id and callbacks live on in the listener registered with the player view.
 */
package com.fenvetro.dxmarket.client.ui.video.player;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.StatelessViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class GlbYoutubeViewHolder extends StatelessViewHolder {
    public GlbYoutubeViewHolder(final Context context, final LifecycleOwner lifecycleOwner, final View view, final EventListener eventListener, final String videoId, final Function0<Unit> onYoutubeWasNotInitialized, final Function0<Unit> onVideoEnded) {
        super(context, view, eventListener);
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter((Object)view, "view");
        Intrinsics.checkNotNullParameter((Object)eventListener, "listener");
        Intrinsics.checkNotNullParameter((Object)videoId, "videoId");
        Intrinsics.checkNotNullParameter(onYoutubeWasNotInitialized, "onYoutubeWasNotInitialized");
        Intrinsics.checkNotNullParameter(onVideoEnded, "onVideoEnded");
        final View viewById = view.findViewById(R.id.youtube_player_view);
        // The layout must contain youtube_player_view as a YouTubePlayerView. Otherwise
        // construction throws, naming either the missing resource or the class actually found.
        if (viewById instanceof YouTubePlayerView) {
            final YouTubePlayerView youTubePlayerView = (YouTubePlayerView)viewById;
            // Registering the player view as a lifecycle observer lets it follow the owner's
            // lifecycle events without further calls from this holder.
            lifecycleOwner.getLifecycle().addObserver((LifecycleObserver)youTubePlayerView);
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(final YouTubePlayer youTubePlayer) {
                    Intrinsics.checkNotNullParameter((Object)youTubePlayer, "youTubePlayer");
                    // Starts the video from 0 seconds as soon as the player reports ready. The id
                    // comes from the constructor argument.
                    youTubePlayer.loadVideo(videoId, 0.0f);
                }

                @Override
                public void onError(final YouTubePlayer youTubePlayer,
                        final PlayerConstants.PlayerError error) {
                    Intrinsics.checkNotNullParameter((Object)youTubePlayer, "youTubePlayer");
                    Intrinsics.checkNotNullParameter((Object)error, "error");
                    // Any error value leads to the same callback, and the error itself is dropped.
                    onYoutubeWasNotInitialized.invoke();
                }

                @Override
                public void onStateChange(final YouTubePlayer youTubePlayer,
                        final PlayerConstants.PlayerState state) {
                    Intrinsics.checkNotNullParameter((Object)youTubePlayer, "youTubePlayer");
                    Intrinsics.checkNotNullParameter((Object)state, "state");
                    // Only ENDED triggers a callback, and all other player states are ignored.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        onVideoEnded.invoke();
                    }
                }
            });
            return;
        }
        if (viewById == null) {
            throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.youtube_player_view));
        }
        throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
    }
}
