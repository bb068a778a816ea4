/*
 * Declares a source of list items that also answers section lookups, so an indexed list can map
 * positions to sections.
 */
package com.fenvetro.dxmarket.client.ui.generic.list.sections;

import android.widget.SectionIndexer;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Simple sectioned list interface. 
 */
public interface SectionedItems<T> extends SectionIndexer {

    /**
     * Must return a list, never null.
     */
    @NonNull
    List<T> getItems();
}
