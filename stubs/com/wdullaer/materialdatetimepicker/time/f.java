package com.wdullaer.materialdatetimepicker.time;


/**
 * Stand-in under a scrambled name: the library's TimePickerDialog, with the calls the app makes
 * handed on to its real members.
 */
public class f extends TimePickerDialog {

    public interface c_2 {
        void a(RadialPickerLayout view, int hourOfDay, int minute, int second);
    }

    public static f a(final c_2 listener, com.wdullaer.materialdatetimepicker.c_2 context,
                      int hourOfDay, int minute, int second, boolean is24HourMode) {
        f dialog = new f();
        dialog.initialize((view, h, m, s) -> listener.a(null, h, m, s), hourOfDay, minute, second, is24HourMode);
        dialog.setLocale(context.getLocale());
        return dialog;
    }

    public void a(boolean vibrate) {
        vibrate(vibrate);
    }

    public void b(boolean dismissOnPause) {
        dismissOnPause(dismissOnPause);
    }

    public void a(int hourOfDay, int minute, int second) {
        setMinTime(hourOfDay, minute, second);
    }

    public void b(int hourOfDay, int minute, int second) {
        setMaxTime(hourOfDay, minute, second);
    }
}
