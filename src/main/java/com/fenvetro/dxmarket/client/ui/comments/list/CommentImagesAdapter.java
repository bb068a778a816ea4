/*
 * Binds a comment's thumbnail URLs to square image views: setItems swaps the list, each bind loads
 * its URL with Picasso, and each tap reports the holder's current position to the listener.
 */
package com.fenvetro.dxmarket.client.ui.comments.list;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.squareup.picasso.Picasso;

/**
 * The attachment thumbnails of a comment row: one image a preview URL, loaded with Picasso; a tap
 * tells the listener the thumbnail's position.
 */
public class CommentImagesAdapter extends RecyclerView.Adapter<CommentImagesAdapter.ThumbnailHolder> {
    private final OnImageClickListener listener;
    private SimpleSectionedItems<CharSequence> items;

    public CommentImagesAdapter(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setItems(SimpleSectionedItems<CharSequence> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 64 dp in pixels, so at density 2.0 each thumbnail is 128 px square.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailHolder holder, int position) {
        // Binding happens only after getItemCount returned a positive size, so items is non-null
        // here; a null entry reaches Picasso as a null path.
        CharSequence url = items.getItems().get(position);
        Picasso.get().load(url == null ? null : url.toString()).into((ImageView) holder.itemView);
        // The position is read at tap time, not captured at bind, so it follows moved rows; it is
        // NO_POSITION (-1) for a removed holder.
        holder.itemView.setOnClickListener(v -> listener.onImageClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // No list set yet counts as zero thumbnails.
        return items == null ? 0 : items.getItems().size();
    }

    static final class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(ImageView view) {
            super(view);
        }
    }
}
