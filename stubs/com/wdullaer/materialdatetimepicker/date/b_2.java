package com.wdullaer.materialdatetimepicker.date;

import com.wdullaer.materialdatetimepicker.c_2;

/**
 * Stand-in under a scrambled name: the library's DatePickerDialog, made by a factory that also
 * takes its locale from the context it is opened from.
 */
public class b_2 extends DatePickerDialog {

    public static b_2 a(OnDateSetListener listener, c_2 context, int year, int monthOfYear, int dayOfMonth) {
        b_2 dialog = new b_2();
        dialog.initialize(listener, year, monthOfYear, dayOfMonth);
        dialog.setLocale(context.getLocale());
        return dialog;
    }
}
