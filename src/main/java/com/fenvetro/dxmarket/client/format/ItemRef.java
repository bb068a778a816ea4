package com.fenvetro.dxmarket.client.format;

/**
 * Points at one row of a list model: its index, and a second number that callers carry along
 * with it (the section of a sectioned list, or a run length of rows), 0 unless given.
 */
public final class ItemRef {

    private final int index;
    private final int count;

    public ItemRef(int index) {
        this(index, 0);
    }

    public ItemRef(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "ItemRef(" + index + ", " + count + ")";
    }
}
