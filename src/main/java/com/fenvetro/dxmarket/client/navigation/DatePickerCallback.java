/*
 * Adapts the date picker's listener to a four-argument function, passing the dialog and the picked
 * year, month and day as boxed integers.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    private final Function4 callback;

    DatePickerCallback(Function4 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The function's return value is otherwise unused, but a null result throws.
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(dialog, Integer.valueOf(year), Integer.valueOf(monthOfYear), Integer.valueOf(dayOfMonth)), "invoke(...)");
    }
}
