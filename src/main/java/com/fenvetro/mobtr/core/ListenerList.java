package com.fenvetro.mobtr.core;

/**
 * This class represents utility to hold and dispatch listeners for events.
 * The most frequent operations of handling events and iterating over listeners
 * are optimized for performance. To achieve this goal, the array of listeners
 * is copy-on-write. Logically, adding or removing listeners is considered to
 * be rare and therefore acceptable to be processed under synchronized lock.
 */
public class ListenerList {
    /**
     * Never changed in place. add and remove publish a new array, so fire can iterate its snapshot
     * without locking.
     */
    private volatile EventHandler[] listeners = new EventHandler[0];

    public ListenerList() {
    }

    /**
     * Matches by equals, so two distinct wrappers of equal listeners count as one entry. Returns
     * -1 when absent. Entries are never null because add rejects null.
     */
    private static int indexOf(EventHandler listener, EventHandler[] array) {
        int result = -1;
        for (int i = 0; i < array.length && result == -1; i++) {
            if (array[i].equals(listener)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Builds a new array one shorter and leaves the input untouched, so a fire already iterating
     * it is unaffected.
     */
    private static EventHandler[] removeAt(int index, EventHandler[] array) {
        // check index first
        if (index >= array.length) {
            throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index)
                .append(" >= ").append(array.length).toString());
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        // now, process
        EventHandler[] result;
        if (index >= 0) {
            result = new EventHandler[array.length - 1];
            System.arraycopy(array, 0, result, 0, index);
            if (index < array.length - 1) {
                System.arraycopy(array, index + 1, result, index, array.length - index - 1);
            }
        } else {
            result = array;
        }
        return result;
    }

    /**
     * Returns current number of listeners.
     */
    public int size() {
        return listeners.length;
    }

    /**
     * Adds given listener into this list ignoring duplicates.
     */
    public synchronized void add(EventHandler listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null");
        }

        if (indexOf(listener, listeners) == -1) {
            EventHandler[] oldArray = listeners;
            // The new array is filled completely before it is assigned, so readers never see a
            // partly built array.
            EventHandler[] newArray = new EventHandler[oldArray.length + 1];
            System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
            newArray[listeners.length] = listener;
            listeners = newArray;
        }
    }

    /**
     * Dispatches given event to all current listeners.
     * <b>This method should be invoked without synchronized lock.</b>
     */
    public void fire(Object e) {
        // The array is read once, so listeners added or removed during dispatch, even by a
        // handler, do not change this round. An exception from one handler stops delivery to the
        // ones after it.
        EventHandler[] ll = listeners;
        for (int i = 0; i < ll.length; i++) {
            ll[i].handleEvent(e);
        }
    }

    /**
     * Removes given listener from this list.
     */
    public synchronized boolean remove(EventHandler l) {
        if (l == null) {
            throw new NullPointerException("Listener is null");
        }

        // A freshly built object equal to the stored one is enough to remove it.
        final int idx = indexOf(l, listeners);
        if (idx != -1) {
            listeners = removeAt(idx, listeners);
            return true;
        } else {
            return false;
        }
    }
}
