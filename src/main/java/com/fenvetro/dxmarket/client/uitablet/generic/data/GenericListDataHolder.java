/*
 * Keeps an ordered list of chosen items, rebuilt from a bundle of item keys and a pool of items
 * that the subclass supplies. The column state starts as the subclass's default column names.
 * reload rebuilds the pool, takes from it the items whose keys appear in the bundle, in bundle
 * order, and posts a "columns_property" message. saveState writes the current order back as keys,
 * and restoreState swaps in that bundle and reloads. The constructor calls the abstract providers,
 * so a subclass answers them before its own fields are set.
 */
package com.fenvetro.dxmarket.client.uitablet.generic.data;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.ListItem;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class GenericListDataHolder<T extends ListItem> extends DataHolder {

    private final List<T> items = new ArrayList<>();
    private List<T> defaultItems;
    private Bundle columnsState;
    private Set<T> availableItems;

    public GenericListDataHolder(DXMarketApplication application) {
        super(application);
        columnsState = defaultColumnsBundle();
        reload();
        loadDefaultItems();
    }

    /**
     * Bundle format: "size" holds the count as a string, and the keys "0", "1" and so on hold item
     * keys in order, so items A and B give size "2", 0→A and 1→B.
     */
    private static Bundle itemsToBundle(List<ListItem> items) {
        Bundle b = new Bundle();
        b.putString("size", String.valueOf(items.size()));
        for (int i = 0; i < items.size(); i++) {
            b.putString(String.valueOf(i), items.get(i).getKey());
        }
        return b;
    }

    private void restoreItems(Bundle n, Set<T> availableItems, List<T> result) {
        result.clear();
        if (n == null) {
            // A missing bundle falls back to the default column names, so it behaves like a first
            // start.
            n = defaultColumnsBundle();
        }
        // The size is stored as a string and parsed here; a bundle without it defaults to "0",
        // which gives an empty result.
        int size = Integer.valueOf(AppUtils.getStringOrDefault(n, "size", "0"));
        for (int i = 0; i < size; i++) {
            String key = n.getString(String.valueOf(i));
            for (Iterator<T> it = availableItems.iterator(); it.hasNext(); ) {
                ListItem item = it.next();
                if (item.getKey().equals(key)) {
                    // Removing the match from the pool adds each item at most once, even if its
                    // key appears twice in the bundle.
                    it.remove();
                    result.add((T) item);
                }
            }
        }
    }

    private Bundle defaultColumnsBundle() {
        Bundle b = new Bundle();
        List<String> columnNames = provideColumnNames();
        b.putString("size", String.valueOf(columnNames.size()));
        for (int i = 0; i < columnNames.size(); i++) {
            b.putString(String.valueOf(i), columnNames.get(i));
        }
        return b;
    }

    @Override
    public Bundle saveState() {
        Bundle b = super.saveState();
        b.putBundle("columns_property", itemsToBundle((List) items));
        return b;
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        columnsState = state.getBundle("columns_property");
        reload();
    }

    protected void loadDefaultItems() {
        defaultItems = provideDefaultItems();
    }

    public void reload() {
        // A fresh set is built on each reload because restoreItems uses it up by removing the
        // items it picks.
        availableItems = new HashSet<>(provideAvailableItems());
        restoreItems(columnsState, availableItems, items);
        postMessage("columns_property");
    }

    protected abstract List<T> provideDefaultItems();

    protected abstract Collection<T> provideAvailableItems();

    protected abstract List<String> provideColumnNames();
}
