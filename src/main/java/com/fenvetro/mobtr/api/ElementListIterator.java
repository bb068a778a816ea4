/*
 * Walks an ElementList by reading its elements and size fields directly, so changes made to the
 * list elsewhere are seen at once. lastReturned holds the index from the last next or previous
 * call, or -1.
 */
package com.fenvetro.mobtr.api;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

class ElementListIterator implements Iterator, ListIterator {
    // Index of the next element.
    private int cursor;
    private ElementList list;
    private int lastReturned = -1;

    public ElementListIterator(ElementList list) {
        this.list = list;
    }

    public ElementListIterator(ElementList list, int index) {
        this.list = list;
        cursor = index;
    }

    // implementation of java.util.ListIterator interface

    public void add(Object o) {
        // Inserts before the cursor and steps past it, and lastReturned is reset, so remove needs
        // a fresh next or previous.
        list.add(cursor++, o);
        lastReturned = -1;
    }

    public boolean hasNext() {
        return cursor < list.size;
    }

    public boolean hasPrevious() {
        return cursor > 0;
    }

    public Object next() {
        if (cursor >= list.size)
            throw new NoSuchElementException();
        Object ret = list.elements[cursor];
        lastReturned = cursor++;
        return ret;
    }

    public int nextIndex() {
        return cursor;
    }

    public Object previous() {
        if (cursor <= 0)
            throw new NoSuchElementException();
        Object ret = list.elements[--cursor];
        lastReturned = cursor;
        return ret;
    }

    public int previousIndex() {
        return cursor - 1;
    }

    /**
     * After next the removed slot lies before cursor, so cursor steps back one; after previous
     * lastReturned equals cursor, so cursor stays. The reset makes a second remove throw.
     */
    public void remove() {
        if (lastReturned < 0 || lastReturned >= list.size)
            throw new IllegalStateException();
        list.remove(lastReturned);
        if (lastReturned < cursor)
            cursor--;
        lastReturned = -1;
    }

    public void set(Object o) {
        list.set(lastReturned, o);
    }
}
