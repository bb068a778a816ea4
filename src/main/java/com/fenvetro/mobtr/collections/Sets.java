package com.fenvetro.mobtr.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class Sets {
    private Sets() {
    }

    /**
     * Returns a set view of a list whose elements are distinct.
     */
    public static Set wrapAsSet(final List list) {
        return new AbstractSet() {
            public Iterator iterator() {
                return list.iterator();
            }

            public int size() {
                return list.size();
            }
        };
    }
}
