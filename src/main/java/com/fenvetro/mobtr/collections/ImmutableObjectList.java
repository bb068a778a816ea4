/*
 * Fixed list over an array that only this class fills. Reads go straight to the array, and append
 * always throws.
 */
package com.fenvetro.mobtr.collections;

/**
 * {@link ObjectList} that can not be changed.
 */
public final class ImmutableObjectList implements ObjectList {
    /**
     * A shared empty instance: size is 0, and elementAt throws for any index.
     */
    public static final ImmutableObjectList EMPTY4 = new ImmutableObjectList(new Object[0]);

    private final Object[] elements;

    private ImmutableObjectList(Object[] elements) {
        this.elements = elements;
    }

    public int size() {
        return elements.length;
    }

    public boolean isEmpty() {
        return elements.length == 0;
    }

    public Object elementAt(int index) {
        return elements[index];
    }

    public boolean append(Object o) {
        throw new UnsupportedOperationException("immutable list");
    }
}
