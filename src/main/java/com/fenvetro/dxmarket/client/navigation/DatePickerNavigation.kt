/*
 * Opens a date picker dialog preset to the "current" epoch-millisecond value, optionally bounded
 * by "max" and "min", and reports the chosen date to the supplied callback as epoch milliseconds.
 * The listener built by toDateSetListener carries the starting value, the dialog is created
 * through b_2.a, and it is shown on the activity's fragment manager.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.wdullaer.materialdatetimepicker.c_2
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.date.b_2
import java.util.Calendar

internal class DatePickerNavigation(
    private val app: DXMarketApplication
) : Screen {

    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val maximalDate = data["max"] as Long
        val minimalDate = data["min"] as Long
        val currentDate = data["current"] as Long
        val callback = data["callback"] as ((Long) -> Unit)
        val calendar = Calendar.getInstance()
        // The year, zero-based month and day below come from this calendar in the device's default
        // time zone.
        calendar.timeInMillis = currentDate

        val dialog = b_2.a(
            currentDate.toDateSetListener(callback),
            c_2(app.serviceRegistry.context),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        dialog.vibrate(false)
        // A bound of exactly 0L counts as absent, so the epoch instant itself can never be used as
        // a limit.
        if (maximalDate != NO_DATE)
            dialog.setMaxDate(maximalDate.toCalendar())

        if (minimalDate != NO_DATE)
            dialog.setMinDate(minimalDate.toCalendar())

        // Set before show, so the dialog closes when the activity pauses instead of lingering over
        // it.
        dialog.dismissOnPause(true)
        dialog.show(activity.supportFragmentManager, TAG)
    }

    private fun Long.toCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        return calendar
    }

    /**
     * The calendar starts from the original value and only year, month and day are replaced, so
     * its time of day survives; a start at 10:30 on any day yields 10:30 on the picked day.
     */
    private fun Long.toDateSetListener(callback: (Long) -> Unit): (DatePickerDialog, Int, Int, Int) -> Unit =
        { _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = this
            calendar.set(year, monthOfYear, dayOfMonth)
            callback.invoke(calendar.timeInMillis)
        }

    companion object {
        private const val TAG = "date_picker"

        // A bound equal to this value leaves that side of the picker unlimited.
        private const val NO_DATE = 0L
    }
}
