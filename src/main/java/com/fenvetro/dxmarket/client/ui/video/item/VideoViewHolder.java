/*
 * Shows one video entry: a thumbnail loaded by Picasso, the summary and duration texts, and a
 * click handler that asks the view model to play the video. The constructor finds the three child
 * views in order and throws at the first one that is missing or of the wrong class. Each bind
 * resets all three views and the click listener, so a recycled holder shows and plays its current
 * entry.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel;
import com.fenvetro.dxmobile.global.R;
import com.squareup.picasso.Picasso;

public final class VideoViewHolder extends BaseViewHolder<VideoRow> {
    private final ImageView thumbnail;
    private final TextView summary;
    private final TextView duration;
    private final VideoListViewModel viewModel;

    public VideoViewHolder(View itemView, VideoListViewModel videoListViewModel) throws Throwable {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(videoListViewModel, "viewModel");
        this.viewModel = videoListViewModel;
        // Checks run in the order thumbnail, summary, duration; e.g. if the summary is missing,
        // the duration view is never looked up and the exception names video_summary's resource.
        View thumbnailView = itemView.findViewById(R.id.video_thumbnail);
        if (thumbnailView instanceof ImageView) {
            this.thumbnail = (ImageView) thumbnailView;
            View summaryView = itemView.findViewById(R.id.video_summary);
            if (summaryView instanceof TextView) {
                this.summary = (TextView) summaryView;
                View durationView = itemView.findViewById(R.id.video_duration);
                if (durationView instanceof TextView) {
                    this.duration = (TextView) durationView;
                } else if (durationView == null) {
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    StringBuilder message = new StringBuilder();
                    message.append("View not found! ");
                    throw new RuntimeException(message.append(context.getResources().getResourceName(R.id.video_duration)).toString());
                } else {
                    throw new RuntimeException("Wrong id. Found: " + durationView.getClass().getCanonicalName());
                }
            } else if (summaryView == null) {
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                StringBuilder message = new StringBuilder();
                message.append("View not found! ");
                throw new RuntimeException(message.append(context.getResources().getResourceName(R.id.video_summary)).toString());
            } else {
                throw new RuntimeException("Wrong id. Found: " + summaryView.getClass().getCanonicalName());
            }
        } else if (thumbnailView == null) {
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            StringBuilder message = new StringBuilder();
            message.append("View not found! ");
            throw new RuntimeException(message.append(context.getResources().getResourceName(R.id.video_thumbnail)).toString());
        } else {
            throw new RuntimeException("Wrong id. Found: " + thumbnailView.getClass().getCanonicalName());
        }
    }

    /**
     * Static accessor through which the anonymous click listener reaches the view model.
     */
    public static final VideoListViewModel getViewModel(VideoViewHolder holder) {
        return holder.viewModel;
    }

    @Override
    public void bind(VideoRow item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The cast requires a VideoEntry, which holds for the view type 1 rows this holder is
        // created for.
        final VideoEntry entry = (VideoEntry) item;
        // The thumbnail address is built from the video id, and the image is resized to 480 by 270
        // and center-cropped to fill that 16:9 frame.
        Picasso.get().load("https://i.ytimg.com/vi/" + entry.getVideoId() + "/hqdefault.jpg").resize(480, 270).centerCrop().into(this.thumbnail);
        this.summary.setText(entry.getSummary());
        this.duration.setText(entry.getDuration());
        // setOnClickListener replaces any earlier listener, so after a rebind the entry captured
        // here is the one that plays.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewHolder.getViewModel(VideoViewHolder.this).playVideo(entry.getVideoId());
            }
        });
    }
}
