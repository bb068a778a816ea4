/*
 * Scales the library's proportional column widths by per-item weights. Weights arrive keyed by
 * order column and are turned into weights keyed by column position each time the rows list is
 * set. Widths are then looked up by position, so setRows must run before widths are read for the
 * weights to apply.
 */
package com.fenvetro.dxmarket.client.ui.misc.table;

import android.util.SparseArray;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

import java.util.List;
import java.util.Map;

public class WeightedTableLayout extends ProportionalColumnWidths {

    /**
     * Keyed by column position in the current rows list and rebuilt by every setRows call.
     */
    private SparseArray<Float> weights = new SparseArray<Float>();
    private List<OrderColumn> rows;
    private Map<OrderColumn, Float> weightsByItem;

    public WeightedTableLayout(double fixedPart, int numColumns, Map<OrderColumn, Float> weightsByItem) {
        super(fixedPart, numColumns);
        this.weightsByItem = weightsByItem;
    }

    public WeightedTableLayout(double fixedPart, int numColumns, Map<OrderColumn, Float> weightsByItem,
                               List<OrderColumn> rows) {
        this(fixedPart, numColumns, weightsByItem);
        setRows(rows);
    }

    /**
     * Matches by getIndex rather than equals, so a different instance with the same index counts
     * as the same column; the first match wins.
     */
    private int indexOf(OrderColumn row) {
        if (rows == null) {
            return -1;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getIndex() == row.getIndex()) {
                return i;
            }
        }
        return -1;
    }

    // Maps each weighted item to its position in the current rows
    private void applyWeights() {
        for (Map.Entry<OrderColumn, Float> kvp : weightsByItem.entrySet()) {
            // Items absent from the current rows are skipped and keep no weight.
            int index = indexOf(kvp.getKey());
            if (index != -1) {
                weights.put(index, kvp.getValue());
            }
        }
    }

    // Scales the base width by the column's weight, 1 when none is set
    @Override
    public int getWidth(int column, int totalWidth) {
        int w = super.getWidth(column, totalWidth);
        // For example, a base width of 100 with weight 1.5 gives 150, and with no weight it stays
        // 100.
        return Math.round(weights.get(column, 1f) * w);
    }

    public void setRows(List<OrderColumn> rows) {
        // Clearing first removes positions left over from the previous list, which would otherwise
        // weight the wrong columns.
        this.weights.clear();
        this.rows = rows;
        applyWeights();
    }
}
