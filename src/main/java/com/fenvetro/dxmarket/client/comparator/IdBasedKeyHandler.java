/*
 * Base for ReportsModel comparators that identifies items by id, leaving the ordering itself to
 * subclasses.
 */
package com.fenvetro.dxmarket.client.comparator;

import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.model.reports.items.ReportsModel;

public abstract class IdBasedKeyHandler implements KeyedComparator {
    @Override
    public String keyOf(Object item) {
        // The id becomes a string key, so id 42 gives "42".
        return "" + ((ReportsModel) item).getId();
    }

    @Override
    public boolean matches(Object left, Object right) {
        ReportsModel leftItem = ((ReportsModel) left);
        ReportsModel rightItem = ((ReportsModel) right);
        // Items match when their ids are equal, whatever their other fields hold.
        return leftItem.getId() == rightItem.getId();
    }
}
