package com.fenvetro.mobtr.collections;

/**
 * Order of the elements of a sorted list.
 */
public interface ElementComparator {
    public int compare(Object a, Object b);
}
