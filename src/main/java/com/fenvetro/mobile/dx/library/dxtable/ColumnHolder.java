/*
 * Cells for column 0 are skipped: the view is created but never added, so only the later columns
 * appear in the container.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.view.View;
import android.view.ViewGroup;

public abstract class ColumnHolder<RD> extends RowHolder<RD> {

    public ColumnHolder(ViewGroup itemContainer, HeavyUIManager heavyUIManager) {
        super(itemContainer, heavyUIManager);
    }

    @Override
    protected void addCell(int columnIndex, View view, ViewGroup container) {
        // The column 0 view from createCellView is dropped here and not attached.
        if (columnIndex == 0) return;
        container.addView(view);
    }

}
