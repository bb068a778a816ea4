/*
 * Wraps a list as one section named "default", optionally sorting it first. Every position maps to
 * section 0 and section 0 starts at position 0, so fast-scroll indexing sees a single block.
 */
package com.fenvetro.dxmarket.client.ui.generic.list.sections;

import androidx.annotation.NonNull;

import com.fenvetro.mobtr.api.ElementList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Simple {@link SectionedItems} implementation that generates one common section named "default" and place all items inside. 
 */
public class SimpleSectionedItems<T> implements SectionedItems<T> {

    /**
     * Holds the caller's list itself, so later changes to that list show up here.
     */
    private List<T> items;

    public SimpleSectionedItems(List<T> items) {
        this(items, null);
    }

    /**
     * A null comparator keeps the given order. Otherwise Collections.sort reorders the caller's
     * list in place before it is stored.
     */
    public SimpleSectionedItems(List<T> items, Comparator<T> comparator) {
        this.items = items;
        if (comparator != null)
            Collections.sort(items, comparator);
    }

    /**
     * Only one section exists, so any index resolves to the start of the list.
     */
    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[]{"default"};
    }

    @NonNull
    @Override
    public List<T> getItems() {
        return items;
    }

    /**
     * Passes the element list straight to the single-argument constructor, so no sorting happens
     * and its current order is kept.
     */
    public static <T> SimpleSectionedItems<T> create(ElementList list, Class<T> clazz) {
        return new SimpleSectionedItems<T>(list);
    }
}
