package com.fenvetro.mobtr.collections;

import java.util.Arrays;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Index just past the last element of the sorted range a[from..to] that does not compare
     * greater than the item, so that equal elements keep the order they were inserted in.
     */
    public static int insertionPoint(Object[] a, Object item, int from, int to, ElementComparator comparator) {
        int low = from;
        int high = to;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (comparator.compare(a[mid], item) > 0)
                high = mid - 1;
            else
                low = mid + 1;
        }
        return low;
    }

    /**
     * Index of the last element of the sorted range a[from..to] that equals the item, or -1.
     * Only the elements that compare equal to the item are looked at.
     */
    public static int lastIndexOf(Object[] a, Object item, int from, int to, ElementComparator comparator) {
        for (int i = insertionPoint(a, item, from, to, comparator) - 1; i >= from; i--) {
            if (comparator.compare(a[i], item) != 0)
                break;
            if (a[i].equals(item))
                return i;
        }
        return -1;
    }

    /**
     * Whether the first n elements of both arrays are equal.
     */
    public static boolean prefixEquals(Object[] a, Object[] b, int n) {
        if (a == null || b == null || a.length < n || b.length < n)
            return false;
        for (int i = 0; i < n; i++)
            if (a[i] == null ? b[i] != null : !a[i].equals(b[i]))
                return false;
        return true;
    }

    public static Object[] toArray(ObjectList list) {
        Object[] result = new Object[list.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = list.elementAt(i);
        return result;
    }

    public static int hashArray(Object[] a) {
        return Arrays.hashCode(a);
    }

    public static int hashLongArray(long[] a) {
        return Arrays.hashCode(a);
    }
}
