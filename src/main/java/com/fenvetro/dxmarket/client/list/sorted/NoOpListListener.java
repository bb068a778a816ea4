/*
 * Model listener that AbstractSortedList gives each per-entry model; any change or update to the
 * items just calls onReset on the given refreshable, and active, status and reset events are
 * ignored.
 */
package com.fenvetro.dxmarket.client.list.sorted;

import com.fenvetro.dxmarket.client.sorted.model.ModelListener;
import com.fenvetro.dxmarket.client.core.news.Refreshable;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.collections.ObjectList;

public class NoOpListListener implements ModelListener {
    @Override
    public void onItemsChanged(ObjectList objects, Refreshable refreshable) {
        refreshable.onReset();
    }

    @Override
    public void onItemsUpdated(ObjectList removed, ObjectList added, Refreshable refreshable) {
        refreshable.onReset();
    }

    @Override
    public void onActiveChanged(boolean b) {
    }

    @Override
    public void onStatusChanged(ErrorInfo info) {
    }

    @Override
    public void onReset() {
    }
}
