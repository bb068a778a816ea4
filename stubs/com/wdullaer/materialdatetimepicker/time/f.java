package com.wdullaer.materialdatetimepicker.time;


/**
 * Stand-in under a scrambled name: the library's TimePickerDialog, made by a factory that also
 * takes its locale from the context it is opened from.
 */
public class f extends TimePickerDialog {

    public static f a(OnTimeSetListener listener, com.wdullaer.materialdatetimepicker.c_2 context,
                      int hourOfDay, int minute, int second, boolean is24HourMode) {
        f dialog = new f();
        dialog.initialize(listener, hourOfDay, minute, second, is24HourMode);
        dialog.setLocale(context.getLocale());
        return dialog;
    }
}
