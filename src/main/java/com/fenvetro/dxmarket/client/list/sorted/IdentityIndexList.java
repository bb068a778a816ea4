package com.fenvetro.dxmarket.client.list.sorted;

import com.fenvetro.mobtr.collections.ObjectList;

/**
 * Read-only list whose element at each position is the position itself.
 */
public class IdentityIndexList implements ObjectList {
    private int size;

    /**
     * Callers refresh this before each use because the list does not track its own size.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public boolean append(Object o) {
        throw new RuntimeException("Unsupported operation!");
    }

    @Override
    public Object elementAt(int i) {
        // Returns the position itself, boxed as an Integer. It is not checked against size.
        return i;
    }

    @Override
    public int size() {
        return size;
    }
}
