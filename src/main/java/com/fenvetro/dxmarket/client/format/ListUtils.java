/*
 * Small helpers over the collections library's list types: one-element lists, an element-wise
 * equality check and filtering by a Matcher. The equality check and the filter only read their
 * input lists.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.dxmarket.client.util.Matcher;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

public class ListUtils {


    /**
     * Both helpers build one-element lists: ElementList through add, ObjectArrayList through
     * append.
     */
    public static ElementList singletonList(Object element) {
        ElementList list = new ElementList();
        list.add(element);
        return list;
    }

    /**
     * Equal when sizes match and each pair at the same position is equal by equals; a null element
     * in oldList throws NullPointerException.
     */
    public static boolean listsEqual(ObjectList oldList, ObjectList newList) {
        if (oldList == null || newList == null) {
            // Reached when at least one list is null, so this is true only when both are null.
            return oldList == newList;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!oldList.elementAt(i).equals(newList.elementAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static ObjectArrayList newList(Object element) {
        ObjectArrayList list = new ObjectArrayList();
        list.append(element);
        return list;
    }

    /**
     * The elements that the matcher accepts, in list order, in a new list.
     */
    public static ObjectArrayList filter(ObjectList list, Matcher matcher) {
        ObjectArrayList result = new ObjectArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (matcher.matches(list.elementAt(i))) {
                result.append(list.elementAt(i));
            }
        }
        return result;
    }
}
