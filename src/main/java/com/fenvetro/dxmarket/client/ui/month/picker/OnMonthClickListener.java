/*
 * Click handler for one month cell: it writes the cell's fixed zero-based index into the picker's
 * model, and the selectedMonth observer then updates the header and the cell highlights.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.view.View;

final class OnMonthClickListener implements View.OnClickListener {
    final int index;
    final MonthPickerView pickerView;


    public final void onClick(final View it) {
        MonthPickerView.getModel(this.pickerView).setSelectedMonth(this.index);
    }

    OnMonthClickListener(int index, MonthPickerView pickerView) {
        this.index = index;
        this.pickerView = pickerView;
    }
}
