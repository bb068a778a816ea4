package com.fenvetro.dxmarket.client.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recent queries, oldest first, holding at most the given number: adding one more drops the
 * oldest.
 */
public class BoundedQueryList<T> {
    private final int limit;
    private final List<T> items = new ArrayList<>();

    public BoundedQueryList(int limit) {
        this.limit = limit;
    }

    public void add(T item) {
        items.add(item);
        while (items.size() > limit) {
            items.remove(0);
        }
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    /**
     * A read-only view of the queries, oldest first.
     */
    public List<T> asList() {
        return Collections.unmodifiableList(items);
    }
}
