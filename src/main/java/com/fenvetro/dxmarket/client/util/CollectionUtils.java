/*
 * Builds an ObjectArrayList, constructed with the argument count and filled with the arguments in
 * order.
 */
package com.fenvetro.dxmarket.client.util;

import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class CollectionUtils {
    
    public static final ObjectArrayList collectionOf(Object... objects) {
        ObjectArrayList result = new ObjectArrayList(objects.length);
        // Elements are added from a copy made by Arrays.copyOf, not from the varargs array itself.
        Collections.addAll((Collection) result, Arrays.copyOf(objects, objects.length));
        return result;
    }
}
