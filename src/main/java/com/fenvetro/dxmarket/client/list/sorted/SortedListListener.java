/*
 * Callbacks a sorted list uses to report updates, resets and selection changes.
 */
package com.fenvetro.dxmarket.client.list.sorted;

public interface SortedListListener {
    void onUpdated(Validity items);

    void onReset(Validity items);

    void onSelectionChanged(Validity items);
}
