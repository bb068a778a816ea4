package com.wdullaer.materialdatetimepicker;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in under a scrambled name of the date/time picker library (materialdatetimepicker): the
 * context a picker is opened from, which gives the picker its locale.
 */
public class c_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    public Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }
}
