/*
 * Holds the root item and finds items by key with a depth-first, pre-order walk that descends only
 * into LinearGroup children.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

public final class ViewTree {

    private final KeyValueItem root;

    public ViewTree(KeyValueItem root) {
        this.root = root;
    }

    private KeyValueItem findIn(ViewKey key, KeyValueItem item) {
        if (item.getKey() == key) { // keys are compared by identity
            return item;
        }

        if (item instanceof LinearGroup) {
            LinearGroup group = (LinearGroup) item;
            // The first match wins: with duplicate keys a parent beats its children and an earlier
            // sibling beats a later one; null means no item matched.
            for (KeyValueItem child : group.getChildren()) {
                KeyValueItem ret = findIn(key, child);
                if (ret != null) {
                    return ret;
                }
            }
        }

        return null;
    }

    public KeyValueItem getRoot() {
        return root;
    }

    public KeyValueItem find(ViewKey key) {
        // Rejecting INVALID up front stops the search from returning whichever item carries the
        // sentinel.
        if (key == ViewKey.INVALID) {
            throw new IllegalArgumentException("Key should be not INVALID");
        }

        return findIn(key, root);
    }

}
