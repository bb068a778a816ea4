/*
 * Holds one row of the time-and-sales table. It styles each cell as a TextView and puts a
 * HighlightDrawable behind the row, which flashes when the bound data marks the row as
 * highlighted.
 */
package com.fenvetro.dxmarket.client.ui.tas.table

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvetro.dxmobile.global.R
import com.fenvetro.dxmarket.client.ui.misc.table.GedikTable
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager

class TasRowHolder(rowView: ViewGroup, heavyUIManager: HeavyUIManager) : GedikTable.CellViewHolder<TimeAndSalesRow>(rowView, heavyUIManager) {
    private val flashDrawable = HighlightDrawable()

    init {
        rowView.background = flashDrawable
    }

    override fun newViewForColumn(context: Context, group: ViewGroup, column: Int, type: Int): View {
        val view = super.newViewForColumn(context, group, column, type) as TextView

        // The style is applied first, so the fixed 14 sp size set after it wins over any size in
        // the style.
        view.setTextAppearance(context, R.style.TasTableCellText)
        view.textSize = 14f

        return view
    }

    fun bind(rowData: TimeAndSalesRow) {
        // view type 0 means the row is not highlighted
        if (rowData.viewType != 0) {
            // View type 1 picks tasRowFlashColor, and any other non-zero type picks the alternate
            // color.
            flashDrawable.flash(ThemeResources.getColorAttr(itemView.context,
                    if (rowData.viewType == 1) R.attr.tasRowFlashColor else R.attr.tasRowFlashColorAlternate))
        }
    }
}
