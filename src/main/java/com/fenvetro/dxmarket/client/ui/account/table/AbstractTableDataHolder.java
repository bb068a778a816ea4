/*
 * Keeps an ordered list of order columns for each category of a table and flattens it into a
 * Bundle of int entries, then rebuilds it from one. Subclasses map a category to a key string and
 * an int code and back, supply default columns, and decide where the Bundle is stored. save()
 * sends saveState() to persistBundle, and restore() feeds loadBundle() into restoreState(). Every
 * key starts with getStatePrefix(). Only each column's index is stored, never its width.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.os.Bundle;
import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTableDataHolder<T> extends DataHolder {

    /**
     * Filled lazily by getColumns with defaults. restoreState adds to this map without clearing it
     * first, so entries that already exist and were not saved are kept.
     */
    private Map<T, List<OrderColumn>> columnsByCategory = new HashMap<>();

    public AbstractTableDataHolder(DXMarketApplication app) {
        super(app);
    }

    protected abstract String keyFor(T category);

    protected abstract int countOf(T category);

    protected abstract T categoryAt(int position);

    protected abstract String getStatePrefix();

    private String columnKey(T category, int idx) {
        // For example, prefix "P", key "STOCK" and idx 2 give "P_STOCK_KEY___COLUMN_ITEM_2".
        return String.format("%s_%s_%s_%s", getStatePrefix(), keyFor(category), "KEY___COLUMN_ITEM", String.valueOf(idx));
    }

    private String instrumentKey(int idx) {
        return String.format("%s_%s_%s", getStatePrefix(), "KEY___INSTRUMENT_ITEM", String.valueOf(idx));
    }

    private String columnsCountKey(T category) {
        return String.format("%s_%s_%s", getStatePrefix(), keyFor(category), "KEY___COLUMNS_COUNT");
    }

    private String typeCountKey() {
        return String.format("%s_%s", getStatePrefix(), "KEY___INSTRUMENT_TYPE_COUNT");
    }

    public abstract List<OrderColumn> createDefaultColumns(T category);

    public void save() {
        persistBundle(saveState());
    }

    public void restore() {
        final Bundle bundle = loadBundle();
        restoreState(bundle == null ? new Bundle() : bundle);
    }

    // this method doesn't save state of column widths, we only save List<OrderColumn>
    @Override
    public Bundle saveState() {
        final Bundle bundle = new Bundle();

        // Categories are written by position in the map's iteration order. Each position holds the
        // category's code, which restoreState turns back into a category with categoryAt.
        bundle.putInt(typeCountKey(), columnsByCategory.keySet().size());

        int typeIdx = 0;
        for (T category : columnsByCategory.keySet()) {
            int instrumentCode = countOf(category);
            bundle.putInt(instrumentKey(typeIdx++), instrumentCode);
            List<OrderColumn> columns = columnsByCategory.get(category);

            bundle.putInt(columnsCountKey(category), columns.size());

            for (int j = 0; j < columns.size(); j++) {
                OrderColumn column = columns.get(j);
                // Only getIndex() is stored; restoreState rebuilds the column with
                // OrderColumn.fromIndex.
                bundle.putInt(columnKey(category, j), column.getIndex());
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // restore() already turns a missing bundle into an empty one, which reads as zero
        // categories and changes nothing.
        if (savedInstanceState == null) {
            return;
        }
        try {
            int categoriesCount = savedInstanceState.getInt(typeCountKey(), 0);
            for(int i = 0; i < categoriesCount; i++) {
                int instrumentCode = savedInstanceState.getInt(instrumentKey(i));
                // If two stored codes map to the same category, the second put replaces the first,
                // leaving one empty list.
                columnsByCategory.put(categoryAt(instrumentCode), new ArrayList<>());
            }

            for (T instrument : columnsByCategory.keySet()) {
                // -1 marks a category that has no stored column count; such a category falls back
                // to its defaults.
                int columnCount = savedInstanceState.getInt(columnsCountKey(instrument), -1);
                if (columnCount >= 0) {
                    List<OrderColumn> defaultColumns = createDefaultColumns(instrument);
                    for(int j = 0; j < columnCount; j++) {
                        OrderColumn orderColumn = OrderColumn.fromIndex(savedInstanceState.getInt(columnKey(instrument, j)));
                        // Stored columns that are not among the current defaults are dropped, and
                        // the saved order is kept. If every column is dropped, the list stays
                        // empty and is not refilled with defaults.
                        if (defaultColumns.contains(orderColumn)) {
                            columnsByCategory.get(instrument).add(orderColumn);
                        }
                    }
                } else {
                    columnsByCategory.put(instrument, createDefaultColumns(instrument));
                }
            }
        } catch (Exception e) {
            // Any failure discards every category, including those present before the call.
            // getColumns then recreates defaults on demand.
            columnsByCategory = new HashMap<>();
            Log.e("GTDH", "Restoring failed", e);
        }
    }

    protected abstract Bundle loadBundle();

    protected abstract void persistBundle(Bundle savedState);

    public void setColumns(T category, List<OrderColumn> orderColumns) {
        // Stores the caller's list itself, so later changes made through either reference show in
        // the other.
        columnsByCategory.put(category, orderColumns);
    }

    public List<OrderColumn> getColumns(T category) {
        // An unknown category gets its defaults created once and cached, so later calls return the
        // same list.
        if(!columnsByCategory.containsKey(category)) {
            columnsByCategory.put(category, createDefaultColumns(category));
        }
        return columnsByCategory.get(category);
    }

    public void resetColumns(T category) {
        columnsByCategory.put(category, createDefaultColumns(category));
    }
}
