/*
 * Opens a MonthPickerDialog preset to the year and zero-based month of the "current"
 * epoch-millisecond value. The callback goes to the dialog unchanged, so it receives whatever
 * value the dialog produces.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.ui.month.picker.MonthPickerDialog
import java.util.Calendar

internal class MonthPickerNavigation : Screen {

    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val currentDate = data["current"] as Long
        val callback = data["callback"] as ((Long) -> Unit)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentDate

        val dialog = (MonthPickerDialog.Companion).newInstance(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            callback
        )
        // The fragment tag is fixed, so each call adds the dialog under that same tag.
        dialog.show(activity.supportFragmentManager, "month_picker")
    }
}
