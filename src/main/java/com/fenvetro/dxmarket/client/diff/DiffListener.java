/*
 * Receives DiffTool's removed, added and changed indexes with the working list after each step.
 */
package com.fenvetro.dxmarket.client.diff;

import java.util.List;

public interface DiffListener {
    void added(List addedIndexes, List items);

    void removed(List removedIndexes, List items);

    void changed(List changedIndexes, List items);
}
