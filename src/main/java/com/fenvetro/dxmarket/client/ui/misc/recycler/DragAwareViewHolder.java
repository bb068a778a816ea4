/*
 * Callbacks ItemMoveCallback invokes when a drag of this holder starts and after it ends.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler;

public interface DragAwareViewHolder {

    void onDragStarted();

    void onDragEnded();
}
