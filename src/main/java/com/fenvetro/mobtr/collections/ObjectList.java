package com.fenvetro.mobtr.collections;

/**
 * Ordered list of objects, as the marshallers read and write them.
 */
public interface ObjectList {
    public int size();

    public default boolean isEmpty() {
        return size() == 0;
    }

    public Object elementAt(int index);

    /**
     * Appends the object at the end of the list.
     *
     * @return {@code true} if the list changed.
     */
    public boolean append(Object o);
}
