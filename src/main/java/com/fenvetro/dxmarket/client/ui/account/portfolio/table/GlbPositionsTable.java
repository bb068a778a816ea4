package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.account.table.GlbTable;

/**
 * Positions table view; the generic table base fixes the adapter type to PositionsTableAdapter.
 */
public final class GlbPositionsTable extends GlbTable<PositionsTableAdapter> {
    /**
     * Constructor for creation from xml
     *
     * @param context      a context
     * @param attributeSet xml attributes
     */
    public GlbPositionsTable(Context context, AttributeSet attributeSet) {
        // Delegates with defStyle 0, so no default style attribute is applied when inflated from
        // xml.
        this(context, attributeSet, 0);
    }

    /**
     * Constructor for creation from xml
     *
     * @param context      a context
     * @param attributeSet xml attributes
     * @param defStyle     a style defined in xml
     */
    public GlbPositionsTable(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
