/*
 * A GedikTable with no behavior of its own. Its constructors only resolve default arguments and
 * forward them to the GedikTable constructor.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.table;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.misc.table.GedikTable;

public final class BrokerageAggregationTable extends GedikTable {
    public BrokerageAggregationTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-arguments constructor: bit 2 of the mask drops attrs, bit 4 resets defStyleAttr to 0.
    public BrokerageAggregationTable(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BrokerageAggregationTable(Context context, AttributeSet attrs) {
        // In mask 4, bit 2 is clear, so attrs is kept, and bit 4 is set, so defStyleAttr becomes
        // 0; the result matches calling the three-argument constructor with 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }
}
