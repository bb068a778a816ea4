package com.fenvetro.mobtr.api;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of a {@link SortedObjectList} in their order; remove() takes the
 * last returned element out of the list.
 */
class FillSettings implements Iterator {
    private final SortedObjectList list;
    private int cursor;
    private int lastReturned = -1;

    FillSettings(SortedObjectList list) {
        this.list = list;
    }

    public boolean hasNext() {
        return cursor < list.size();
    }

    public Object next() {
        if (cursor >= list.size())
            throw new NoSuchElementException();
        lastReturned = cursor++;
        return list.get(lastReturned);
    }

    public void remove() {
        if (lastReturned < 0)
            throw new IllegalStateException();
        list.removeAt(lastReturned);
        cursor = lastReturned;
        lastReturned = -1;
    }
}
