/*
 * Holds one broadcast row for display: an id used for playback and row identity, a title, a date
 * string shown as is, and a live flag.
 */
package com.fenvetro.dxmarket.client.ui.radio.broadcast2;

public final class BroadcastItem {

    private final int id;

    private final String title;

    private final String date;

    /**
     * When true, the row shows the live marker in place of the date.
     */
    private final boolean live;

    public BroadcastItem(int id, String title, String date, boolean live) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.live = live;
    }

    public final String getDate() {
        return this.date;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isLive() {
        return this.live;
    }
}
