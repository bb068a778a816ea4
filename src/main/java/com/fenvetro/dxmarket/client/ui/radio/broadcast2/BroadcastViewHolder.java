/*
 * Shows one broadcast row and sends its actions to the shared view model. The constructor looks up
 * five views and fails fast with a RuntimeException naming a missing id or a wrong view class.
 * bind fills in the text, chooses between the live marker and the date, and shows play or pause
 * from the view model's playing state. It then attaches click listeners that capture the current
 * item. bindPartial refreshes only play and pause, leaving text and listeners from the last full
 * bind in place.
 */
package com.fenvetro.dxmarket.client.ui.radio.broadcast2;

import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel2;
import com.fenvetro.dxmarket.client.util.ViewVisibilityKt;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

public final class BroadcastViewHolder extends BaseViewHolder<BroadcastItem> {

    private final View liveView;

    private final TextView dateView;

    private final TextView titleView;

    private final View pauseButton;

    private final View playButton;

    private final BroadcastsViewModel2 viewModel;

    public BroadcastViewHolder(View itemView, BroadcastsViewModel2 viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        View playButtonView;
        playButtonView = itemView.findViewById(R.id.play);
        // The variable is already typed View, so this check can fail only when R.id.play is absent
        // from the layout.
        if ((playButtonView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((playButtonView == null)) {
                sb.append("View not found!").append(" ").append(itemView.getContext().getResources().getResourceName(R.id.play));
            }
            if ((playButtonView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(playButtonView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.playButton = playButtonView;
        View pauseButtonView;
        pauseButtonView = itemView.findViewById(R.id.pause);
        if ((pauseButtonView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((pauseButtonView == null)) {
                sb.append("View not found!").append(" ").append(itemView.getContext().getResources().getResourceName(R.id.pause));
            }
            if ((pauseButtonView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(pauseButtonView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.pauseButton = pauseButtonView;
        View titleView;
        titleView = itemView.findViewById(R.id.broadcast_title);
        // A view that exists but is not a TextView gets a message naming the class actually found.
        if ((titleView instanceof TextView == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((titleView == null)) {
                sb.append("View not found!").append(" ").append(itemView.getContext().getResources().getResourceName(R.id.broadcast_title));
            }
            if ((titleView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(titleView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.titleView = (TextView) titleView;
        View dateView;
        dateView = itemView.findViewById(R.id.broadcast_date);
        if ((dateView instanceof TextView == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((dateView == null)) {
                sb.append("View not found!").append(" ").append(itemView.getContext().getResources().getResourceName(R.id.broadcast_date));
            }
            if ((dateView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(dateView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.dateView = (TextView) dateView;
        View liveView;
        liveView = itemView.findViewById(R.id.broadcast_live);
        if ((liveView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((liveView == null)) {
                sb.append("View not found!").append(" ").append(itemView.getContext().getResources().getResourceName(R.id.broadcast_live));
            }
            if ((liveView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(liveView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        this.liveView = liveView;
    }

    @Override
    public void bind(final BroadcastItem item, int position) {
        this.titleView.setText(item.getTitle());
        this.dateView.setText(item.getDate());
        // The live marker and the date are mutually exclusive: a live item hides the date, and a
        // non-live item hides the marker.
        ViewVisibilityKt.setVisibleOrGone(this.liveView, item.isLive(), false, null, null);
        ViewVisibilityKt.setVisibleOrGone(this.dateView, !item.isLive(), false, null, null);
        boolean playing;
        // Playing state comes from the view model, not from BroadcastItem, so it can change
        // without a new item.
        playing = this.viewModel.isPlaying(item.getId());
        // playing ^ true is the negation of playing, so exactly one of play and pause is visible.
        ViewVisibilityKt.setVisibleOrGone(this.playButton, (playing ^ true), false, null, null);
        ViewVisibilityKt.setVisibleOrGone(this.pauseButton, playing, false, null, null);
        // Listeners are replaced on each bind because holders are recycled; each new listener
        // captures the item now bound, so clicks act on the right broadcast id.
        this.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                viewModel.playBroadcast(item.getId());
            }
        });
        this.pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                viewModel.pausePlayback();
            }
        });
        // Tapping anywhere else on the row opens details for this item's id.
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                viewModel.openDetails(item.getId());
            }
        });
    }

    @Override
    public void bindPartial(final BroadcastItem item, int position, List<?> payloads) {
        boolean playing;
        playing = this.viewModel.isPlaying(item.getId());
        ViewVisibilityKt.setVisibleOrGone(this.playButton, (playing ^ true), false, null, null);
        ViewVisibilityKt.setVisibleOrGone(this.pauseButton, playing, false, null, null);
    }
}
