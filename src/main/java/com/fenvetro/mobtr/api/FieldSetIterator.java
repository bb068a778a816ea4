/*
 * Walks a FieldSet's bits from cursor i upward to FieldId.count() and returns the FieldId for each
 * set bit. next leaves i one past the returned index, so remove deletes index i - 1 through
 * removeField. Because insert skips index 0, every returned field has index 1 or more.
 */
package com.fenvetro.mobtr.api;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helps traverse fields in field set
 */
class FieldSetIterator implements Iterator {
    private FieldSet s;
    private int i;

    public FieldSetIterator(FieldSet s) {
        this.s = s;
    }

    public boolean hasNext() {
        while (i <= FieldId.count()) {
            if ((s.bits & (1L << i)) != 0)
                return true;
            i++;
        }
        return false;
    }

    public Object next() {
        boolean exist;
        for (;;) {
            exist = i <= FieldId.count();
            if (!exist || (s.bits & (1L << i)) != 0)
                break;
            i++;
        }
        if (!exist)
            throw new NoSuchElementException();
        return FieldId.byIndex(i++);
    }

    public void remove() {
        // i <= 1 means next has not yet returned anything. A second remove fails because
        // removeField then returns false.
        if (i <= 1 || !s.removeField(FieldId.byIndex(i - 1)))
            throw new IllegalStateException();
    }
}
