/*
 * Holds the picker's state as observable values: the selected year and zero-based month, plus the
 * confirm and cancel events the dialog listens to. The constructor fixes the labels once: twelve
 * short month names for the context's locale, and a list of the current year and the ten years
 * before it, newest first. getSelectedTimeInMillis combines the selection with today's day of
 * month and the current time of day into epoch milliseconds.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.fenvetro.dxmarket.client.arch.NonNullLiveData;
import com.fenvetro.dxmarket.client.arch.UnitLiveData;
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class PickerViewModel extends AndroidViewModel {

    public final NonNullLiveData<Integer> getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * There is no range check here; getMonthName throws for a value outside 0 to 11.
     */
    public final void setSelectedMonth(int value) {
        this.selectedMonth.setValue(value);
    }

    private final NonNullLiveData<Integer> selectedMonth;

    public final NonNullLiveData<Integer> getSelectedYear() {
        return selectedYear;
    }

    public final void setSelectedYear(int value) {
        this.selectedYear.setValue(value);
    }

    private final NonNullLiveData<Integer> selectedYear;

    private final UnitLiveData confirmEvent;

    public final UnitLiveData getConfirmEvent() {
        return confirmEvent;
    }

    private final UnitLiveData cancelEvent;

    public final UnitLiveData getCancelEvent() {
        return cancelEvent;
    }

    private final List<String> monthNames;

    public PickerViewModel(Application app, Context context, int year, int month) {
        super(app);
        this.selectedMonth = new NonNullLiveData<>(month);
        this.selectedYear = new NonNullLiveData<>(year);
        this.confirmEvent = new UnitLiveData();
        this.cancelEvent = new UnitLiveData();
        String[] shortMonths = (new DateFormatSymbols(ContextExtensionsKt.getLocale(context))).getShortMonths();
        // the array holds a 13th, empty entry for the undecimber month
        this.monthNames = ArraysKt.toList(shortMonths).subList(0, Calendar.DECEMBER + 1);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int currentYear = calendar.get(Calendar.YEAR);
        // downTo includes both ends: for current year Y the list is Y, Y-1, ..., Y-10, which is
        // eleven entries, and the year list shows them in this order.
        this.years = CollectionsKt.toList(RangesKt.downTo(currentYear, currentYear - 10));
    }

    public final String getMonthName(final int index) {
        return monthNames.get(index);
    }

    public final void confirm() {
        this.confirmEvent.fire();
    }

    public final void cancel() {
        this.cancelEvent.fire();
    }

    public final long getSelectedTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        // keeps a day like the 31st from rolling over into the next month
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, this.selectedYear.getValue());
        calendar.set(Calendar.MONTH, this.selectedMonth.getValue());
        // Example: on the 31st with February of a non-leap year selected, the actual maximum is
        // 28, so the day becomes 28; on the 15th it stays 15.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTimeInMillis();
    }

    public final List<String> getMonthNames() {
        return this.monthNames;
    }

    public final List<Integer> getYears() {
        return this.years;
    }


    private final List<Integer> years;
}
