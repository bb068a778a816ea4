package com.fenvetro.mobtr.collections;

/**
 * An element with a natural order, as {@link ComparableComparator} sorts it.
 */
public interface OrderedElement {
    /**
     * @return a negative number, zero or a positive number as this element is less than, equal to
     *         or greater than the given one.
     */
    public int compareTo(Object other);
}
