package com.fenvetro.dxmarket.client.ui.comments.list;

/**
 * Told which attachment thumbnail of a comment was tapped.
 */
public interface OnImageClickListener {
    void onImageClick(int position);
}
