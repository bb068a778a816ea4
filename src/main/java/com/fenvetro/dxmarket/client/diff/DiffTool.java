/*
 * Compares a stored item list with an updated one and reports the difference to a DiffListener in
 * three ordered steps: removals, additions, then content changes. Items are matched through
 * Hashtables keyed by DiffContentHelper.keyOf. A working copy of the stored list is edited step by
 * step, so each notice's indexes refer to the list as it stands after that step. Each find method
 * returns a fresh DiffResult, and applyDiff rewrites the addition indexes to fit the working list.
 */
package com.fenvetro.dxmarket.client.diff;

import com.fenvetro.dxmarket.client.util.Preconditions;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Hashtable;
import java.util.List;

public class DiffTool {

    private List items;
    private final DiffListener listener;
    private final DiffContentHelper contentHelper;

    public DiffTool(DiffListener listener, DiffContentHelper contentHelper, List items) {
        this.items = items;
        Preconditions.requireNonNull(listener, "DiffToolListener cannot be null");
        Preconditions.requireNonNull(contentHelper, "DiffToolContentHelper cannot be null");
        this.listener = listener;
        this.contentHelper = contentHelper;
    }

    /**
     * Maps each item's key to the item. With duplicate keys the later item wins, and a null key
     * makes Hashtable.put throw NullPointerException.
     */
    private static Hashtable indexByKey(DiffContentHelper contentHelper, List items) {
        Hashtable itemsHashByKey = new Hashtable();
        for (int i = 0; i < items.size(); i++) {
            itemsHashByKey.put(contentHelper.keyOf(items.get(i)), items.get(i));
        }
        return itemsHashByKey;
    }

    /**
     * Returns each item of newItems whose key is absent from the map, in order, with its index in
     * newItems.
     */
    protected DiffResult findAdded(List newItems, Hashtable currentItemsHashByKey) {
        DiffResult diffResult = new DiffResult();
        for (int i = 0; i < newItems.size(); i++) {
            if (!currentItemsHashByKey.containsKey(contentHelper.keyOf(newItems.get(i)))) {
                diffResult.addedIndexes.add(i);
                diffResult.addedItems.add(newItems.get(i));
            }
        }
        return diffResult;
    }

    /**
     * Example with stored [A, B, C] and updated [B, C2, D], where C2 shares C's key. findRemoved
     * reports index 0 and keeps [B, C]. findAdded finds D, whose index becomes 2, giving [B, C,
     * D]. findChanged finds C differing from C2 at index 1, and the list becomes [B, C2, D]. Every
     * listener call gets the same list object, and later steps keep editing it.
     */
    public void applyDiff(List updated) {

            Hashtable currentItemsHashByKey = indexByKey(contentHelper, items);

            Hashtable updatedItemsHashByKey = indexByKey(contentHelper, updated);

            // Holds a copy of the stored list's items; the three steps change this copy and never
            // the stored list.
            ObjectArrayList updatedListClone = new ObjectArrayList();
            updatedListClone.addAll(items);

            //find which elements were removed
            DiffResult diffResult = findRemoved(updatedListClone, updatedItemsHashByKey);
            // The key map is rebuilt from the kept items so that the addition check compares
            // against the shrunk list. The removed indexes refer to positions before removal.
            if (!diffResult.addedIndexes.isEmpty()) {
                updatedListClone = diffResult.addedItems;
                currentItemsHashByKey = indexByKey(contentHelper, updatedListClone);
                listener.removed(diffResult.addedIndexes, updatedListClone);
            }

            //find which elements were added
            diffResult = findAdded(updated, currentItemsHashByKey);
            if (!diffResult.addedIndexes.isEmpty()) {
                // findAdded recorded positions in the updated list, but each added item is
                // appended here. With 2 kept items, the first and second additions get indexes 2
                // and 3.
                int oldListSize = updatedListClone.size();
                for (int i = 0; i < diffResult.addedItems.size(); i++) {
                    updatedListClone.add(diffResult.addedItems.get(i));
                    diffResult.addedIndexes.set(i, oldListSize + i);
                }
                listener.added(diffResult.addedIndexes, updatedListClone);
            }

            //find which items content was changed
            diffResult = findChanged(updatedListClone, updatedItemsHashByKey);
            if (!diffResult.addedIndexes.isEmpty()) {
                for (int i = 0; i < diffResult.addedItems.size(); i++) {
                        updatedListClone.set((Integer) diffResult.addedIndexes.get(i), diffResult.addedItems.get(i));
                }
                listener.changed(diffResult.addedIndexes, updatedListClone);
            }
    }


    /**
     * Puts the positions whose key is missing from the map into addedIndexes, and the remaining
     * items, in order, into addedItems.
     */
    protected DiffResult findRemoved(List currentUpdated, Hashtable updatedItemsHash) {
        DiffResult diffResult = new DiffResult();
        for (int i = 0; i < currentUpdated.size(); i++) {
            if (!updatedItemsHash.containsKey(contentHelper.keyOf(currentUpdated.get(i)))) {
                diffResult.addedIndexes.add(i);
            } else {
                diffResult.addedItems.add(currentUpdated.get(i));
            }
        }
        return diffResult;
    }

    /**
     * Passes each item and the map's item for the same key to isSame, and records the index and
     * the map's item where they differ.
     */
    protected DiffResult findChanged(List updated, Hashtable currentItemsHashByKey){
        DiffResult diffResult = new DiffResult();
        for(int i = 0; i < updated.size(); i++){
            Object updItem = updated.get(i);
            Object curItem = currentItemsHashByKey.get(contentHelper.keyOf(updItem));
            if(!contentHelper.isSame(updItem, curItem)){
                diffResult.addedIndexes.add(i);
                diffResult.addedItems.add(curItem);
            }
        }
        return diffResult;
    }
}
