/*
 * Base adapter for the account tables. It passes its constructor arguments unchanged to
 * ScrollAwareTableAdapter, fixes every row to one shared row layout, and exposes the application
 * as GlbApplication.
 */
package com.fenvetro.dxmarket.client.ui.account.table

import android.content.Context
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths

abstract class AccountTableAdapter<RD : ScrollCallback, VH : AccountTableCellRow<RD>> protected constructor(
    context: Context,
    synchronizer: ScrollSynchronizer,
    heavyUIManager: HeavyUIManager,
    settings: ProportionalColumnWidths,
    columnCount: Int
) : ScrollAwareTableAdapter<RD, VH>(context, synchronizer, heavyUIManager, settings, columnCount) {

    /**
     * Subclasses inherit this layout and do not choose their own row layout.
     */
    override fun getRowLayoutId(): Int {
        return R.layout.global_table_row_item
    }

    /**
     * This is read again on every access. It throws ClassCastException if the application context
     * is not a GlbApplication.
     */
    val glbApplication: GlbApplication
        get() = context.applicationContext as GlbApplication
}
