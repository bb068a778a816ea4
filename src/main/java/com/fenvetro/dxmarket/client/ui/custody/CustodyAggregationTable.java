/*
 * Table view for custody aggregation rows. It reuses GedikTable with its RowAdapter and adds only
 * constructors.
 */
package com.fenvetro.dxmarket.client.ui.custody;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvetro.dxmarket.client.ui.misc.table.GedikTable;

public final class CustodyAggregationTable extends GedikTable<GedikTable.RowAdapter> {

    public CustodyAggregationTable(Context context, AttributeSet attrs) {
        // A mask of 4 sets only the style bit, so attrs pass through unchanged and defStyleAttr
        // becomes 0.
        this(context, attrs, 0, 4, null);
    }

    public CustodyAggregationTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Default-arguments constructor: bit 2 defaults the attributes, bit 4 the style
    public CustodyAggregationTable(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
