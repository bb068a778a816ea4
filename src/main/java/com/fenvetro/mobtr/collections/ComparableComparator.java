package com.fenvetro.mobtr.collections;

/**
 * Orders elements by their natural order ({@link OrderedElement} or {@link Comparable}).
 */
public final class ComparableComparator implements ElementComparator {
    public static final ComparableComparator instance = new ComparableComparator();

    private ComparableComparator() {
    }

    public int compare(Object a, Object b) {
        if (a instanceof OrderedElement)
            return ((OrderedElement) a).compareTo(b);
        return ((Comparable) a).compareTo(b);
    }
}
