/*
 * Describes the video player screen. It names the global_fragment_video layout and, given the
 * inflated view, builds two holders over it: one running the YouTube player and one for the close
 * button. The video id, the lifecycle owner and the three callbacks are stored at construction and
 * passed unchanged to those holders. The factory itself acts as their event listener.
 */
package com.fenvetro.dxmarket.client.ui.video.player;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.StatelessViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmobile.global.R;

public final class VideoViewHolderFactory extends DataScreen
{
    /**
     * Captured at construction and only read when holders are built, so each call to createHolders
     * wires the same id and callbacks.
     */
    private final String videoId;
    private final Function0<Unit> onYoutubeWasNotInitialized;
    private final Function0<Unit> onVideoEnded;
    private final Function0<Unit> onClose;
    private final LifecycleOwner lifecycleOwner;

    public VideoViewHolderFactory(final Context context, final LifecycleOwner lifecycleOwner, final String videoId, final Function0<Unit> onYoutubeWasNotInitialized, final Function0<Unit> onVideoEnded, final Function0<Unit> close) {
        super(context);
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter((Object)videoId, "videoId");
        Intrinsics.checkNotNullParameter(onYoutubeWasNotInitialized, "onYoutubeWasNotInitialized");
        Intrinsics.checkNotNullParameter(onVideoEnded, "onVideoEnded");
        Intrinsics.checkNotNullParameter(close, "close");
        this.lifecycleOwner = lifecycleOwner;
        this.videoId = videoId;
        this.onYoutubeWasNotInitialized = onYoutubeWasNotInitialized;
        this.onVideoEnded = onVideoEnded;
        this.onClose = close;
    }

    @Override
    public BaseViewHolder[] createParts(final View view) {
        // Delegates to createHolders, which does all the wiring.
        return this.createHolders(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.global_fragment_video;
    }

    protected StatelessViewHolder[] createHolders(final View view) {
        Intrinsics.checkNotNullParameter((Object)view, "resultView");
        // Both holders receive the same getContext() value. It is fetched twice and null-checked
        // each time.
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue((Object)context, "context");
        final Context closeButtonContext = this.getContext();
        Intrinsics.checkNotNullExpressionValue((Object)closeButtonContext, "context");
        // The YouTube holder is built first, so its check on youtube_player_view runs before the
        // close button is wired. If that check throws, the close holder is never created.
        return new StatelessViewHolder[] { new GlbYoutubeViewHolder(context, this.lifecycleOwner, view, (EventListener)this, this.videoId, this.onYoutubeWasNotInitialized, this.onVideoEnded), new GlbCloseButtonViewHolder(closeButtonContext, view, (EventListener)this, this.onClose) };
    }
}
