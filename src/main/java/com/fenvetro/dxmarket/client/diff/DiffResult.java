/*
 * Carries one diff step's indexes and items from a DiffTool find method to applyDiff.
 */
package com.fenvetro.dxmarket.client.diff;

import com.fenvetro.mobtr.collections.ObjectArrayList;

public class DiffResult {
    ObjectArrayList addedIndexes = new ObjectArrayList();
    ObjectArrayList addedItems = new ObjectArrayList();
}
