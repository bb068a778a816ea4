package com.fenvetro.dxmarket.client.ui.misc;

/**
 * Where a match lies in a text: its first character and its length.
 */
public final class MatchRange {
    private final int start;
    private final int length;

    public MatchRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
