/*
 * Decides whether a slider's item list must be replaced. The default treats the lists as changed
 * when their sizes differ or some old item is missing from the new list.
 */
package com.fenvetro.dxmarket.client.ui.misc.slider;

import java.util.List;

public interface ItemsDiffer<T> {

    boolean hasChanged(List<T> oldItems, List<T> newItems);

    class DefaultItemsDiffer<T> implements ItemsDiffer<T> {

        @Override
        public boolean hasChanged(List<T> oldItems, List<T> newItems) {
            if (oldItems == null && newItems != null) {
                return true;
            }
            // A null new list never counts as a change, even when the old one is also null.
            if (newItems == null) {
                return false;
            }
            if (oldItems.size() != newItems.size()) {
                return true;
            }
            // Order is ignored: [a, b] against [b, a] reports no change.
            for (int i = 0; i < oldItems.size(); i++) {
                if (!newItems.contains(oldItems.get(i))) {
                    return true;
                }
            }
            return false;
        }
    }
}
