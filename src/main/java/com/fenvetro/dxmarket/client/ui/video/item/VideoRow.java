/*
 * Contract for video list rows: a view type that selects the holder, and a stable id.
 */
package com.fenvetro.dxmarket.client.ui.video.item;

public interface VideoRow {

    int getViewType();

    long getId();

    final class EmptyRow {

        static final EmptyRow INSTANCE = new EmptyRow();

        private EmptyRow() {
        }
    }

    EmptyRow EMPTY = EmptyRow.INSTANCE;
}
