/*
 * Holds one timestamp in timeMillis and edits it through date and time picker dialogs.
 * showDatePicker and showTimePicker build a dialog seeded from the current timestamp and apply
 * optional bounds. They then hand the dialog to the EventRegistry, wrapped in a DialogItem, for
 * display. The dialog calls back onDateSet or onTimeSet, which merge the picked fields into
 * timeMillis and report the new value to ValueCallback, so date and time can be picked in either
 * order without losing the other half.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.fenvetro.dxmarket.client.util.animation.CalendarExtensionsKt;
import com.wdullaer.materialdatetimepicker.c_2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.b_2;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.f;

import java.util.Calendar;

/**
 * Displays date and time picker dialogs and returns the result to {@link ValueCallback}
 */
@Deprecated
public class DateTimePickerListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private final EventRegistry dispatcher;
    private final Context context;
    private final ValueCallback callback;
    /**
     * Starts at 0, so until setTimeMillis is called the pickers open at the epoch instant in the
     * device time zone.
     */
    private long timeMillis;

    public DateTimePickerListener(Context context, EventRegistry dispatcher, ValueCallback callback) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    private Calendar toCalendar(long value) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(value);
        return cal;
    }

    public void setTimeMillis(long time) {
        this.timeMillis = time;
    }

    public void showDatePicker(long min, long max) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(timeMillis);

        DatePickerDialog datePicker = b_2.a(this,
                new c_2(context),
                currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        datePicker.vibrate(false);

        // A bound of 0 means no limit on that side.
        if (max != 0) {
            datePicker.setMaxDate(toCalendar(max));
        }
        if (min != 0) {
            datePicker.setMinDate(toCalendar(min));
        }
        datePicker.dismissOnPause(true);
        dispatcher.dispatch(new DialogItem(this, datePicker));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Only year, month and day change; the time of day already in timeMillis is kept.
        cal.set(year, monthOfYear, dayOfMonth);
        this.timeMillis = cal.getTimeInMillis();
        callback.onValueChanged(timeMillis);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Only hour and minute are written; the date and the seconds come from the existing
        // timeMillis.
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        this.timeMillis = cal.getTimeInMillis();
        callback.onValueChanged(timeMillis);
    }

    public void showTimePicker(long min, long max) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(timeMillis);

        TimePickerDialog timePicker = f.a(this,
                new c_2(context),
                currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE),
                currentTime.get(Calendar.SECOND),
                false);
        // A bound limits the clock only when it falls on the same calendar day as the current
        // value. With max at 18:30 today and the value also today, times after 18:30:00 are
        // blocked, but if the value is tomorrow no maximum time is set.
        if (max != 0) {
            Calendar maxTime = toCalendar(max);
            if (CalendarExtensionsKt.isSameDay(maxTime, currentTime)) {
                timePicker.setMaxTime(maxTime.get(Calendar.HOUR_OF_DAY),
                        maxTime.get(Calendar.MINUTE),
                        maxTime.get(Calendar.SECOND));
            }
        }
        if (min != 0) {
            Calendar minTime = toCalendar(min);
            if (CalendarExtensionsKt.isSameDay(minTime, currentTime)) {
                timePicker.setMinTime(minTime.get(Calendar.HOUR_OF_DAY),
                        minTime.get(Calendar.MINUTE),
                        minTime.get(Calendar.SECOND));
            }
        }
        timePicker.dismissOnPause(true);
        timePicker.vibrate(false);
        dispatcher.dispatch(new DialogItem(this, timePicker));
    }

    public interface ValueCallback {
        void onValueChanged(long newValue);
    }
}
