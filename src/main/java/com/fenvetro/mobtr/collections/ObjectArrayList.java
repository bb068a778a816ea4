package com.fenvetro.mobtr.collections;

import java.util.ArrayList;
import java.util.Collection;

/**
 * {@link ObjectList} backed by an array.
 */
public class ObjectArrayList<E> extends ArrayList<E> implements ObjectList {
    public ObjectArrayList() {
    }

    public ObjectArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public ObjectArrayList(Collection c) {
        super(c);
    }

    public Object elementAt(int index) {
        return get(index);
    }

    public boolean append(Object o) {
        return add((E) o);
    }

    public boolean removeElement(Object o) {
        return remove(o);
    }

    /**
     * Moves all elements into a new list and leaves this one empty.
     */
    public ObjectArrayList drainToList() {
        ObjectArrayList result = new ObjectArrayList(this);
        clear();
        return result;
    }
}
