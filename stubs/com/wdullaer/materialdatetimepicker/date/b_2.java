package com.wdullaer.materialdatetimepicker.date;

import com.wdullaer.materialdatetimepicker.c_2;

import java.util.Calendar;

/**
 * Stand-in under a scrambled name: the library's DatePickerDialog, with the calls the app makes
 * handed on to its real members.
 */
public class b_2 extends DatePickerDialog {

    public interface b_3 {
        void a(b_2 view, int year, int monthOfYear, int dayOfMonth);
    }

    public static b_2 a(final b_3 listener, c_2 context, int year, int monthOfYear, int dayOfMonth) {
        final b_2 dialog = new b_2();
        dialog.initialize((view, y, m, d) -> listener.a(dialog, y, m, d), year, monthOfYear, dayOfMonth);
        dialog.setLocale(context.getLocale());
        return dialog;
    }

    public void a(boolean vibrate) {
        vibrate(vibrate);
    }

    public void b(boolean dismissOnPause) {
        dismissOnPause(dismissOnPause);
    }

    public void a(Calendar minDate) {
        setMinDate(minDate);
    }

    public void b(Calendar maxDate) {
        setMaxDate(maxDate);
    }
}
