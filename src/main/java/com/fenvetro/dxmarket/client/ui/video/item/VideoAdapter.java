/*
 * Builds the video list's holders. Each row's view type picks its holder: 0 inflates a title row,
 * and 1 inflates a video row that gets the view model for playback. Item ids and view types both
 * come from the rows, and stable ids are enabled, so each row's id must be unique.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel;
import com.fenvetro.dxmobile.global.R;

public final class VideoAdapter extends BaseRecyclerAdapter {
    private final VideoListViewModel viewModel;

    public VideoAdapter(Context context, VideoListViewModel videoListViewModel) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoListViewModel, "viewModel");
        this.viewModel = videoListViewModel;
        setHasStableIds(true);
    }

    public BaseViewHolder<VideoRow> createItemHolder(ViewGroup parent, int i) {
        // The holder constructors declare Throwable, so the whole body is wrapped; any failure,
        // including the IllegalArgumentException for an unknown type, is rethrown unchanged.
        try {
            Intrinsics.checkNotNullParameter(parent, "parent");
            switch (i) {
                case 0:
                    // Inflated with attachToRoot false so that RecyclerView attaches the view
                    // itself.
                    View titleView = getInflater().inflate(R.layout.list_item_video_title, parent, false);
                    Intrinsics.checkNotNullExpressionValue(titleView, "view");
                    return new VideoTitleViewHolder(titleView);
                case 1:
                    View videoView = getInflater().inflate(R.layout.list_item_video, parent, false);
                    Intrinsics.checkNotNullExpressionValue(videoView, "view");
                    return new VideoViewHolder(videoView, this.viewModel);
                default:
                    throw new IllegalArgumentException("viewType");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public long getItemId(int i) {
        return ((VideoRow) getItem(i)).getId();
    }

    @Override
    public int getItemViewType(int i) {
        return ((VideoRow) getItem(i)).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // RecyclerView's entry point; it forwards to createItemHolder and casts the BaseViewHolder
        // result to RecyclerView.ViewHolder.
        return (RecyclerView.ViewHolder) createItemHolder(viewGroup, i);
    }

    // Rethrows the holder constructors' checked Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
