/*
 * Runs the expiration date and time pick on a BaseOrderEditor whose quantity holds the expiration
 * as epoch milliseconds, zero meaning unset. showDatePicker builds the date dialog and dispatches
 * it as a DialogItem on the registry instead of showing it; onDateSet writes the picked day into
 * the quantity, forwards to the optional date listener and, when a time listener exists, chains to
 * showTimePicker. onTimeSet then replaces only the hour and minute of the stored value. Whether a
 * time listener was given decides if the expiration keeps a time of day or snaps to the end of the
 * day.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration;

import android.content.Context;

import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.order.editor.event.DialogItem;
import com.wdullaer.materialdatetimepicker.c_2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.b_2;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.f;

import java.util.Calendar;

public class ExpirationPickerListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	
	private final Context context;
	private final EventRegistry callbacks;
	private final DatePickerDialog.OnDateSetListener dateListener;
	private final BaseOrderEditor model;
	/**
	 * When null, date picks end the flow at the end of the day and no time dialog follows.
	 */
	private TimePickerDialog.OnTimeSetListener timeListener;
	
	public ExpirationPickerListener(Context context, EventRegistry callbacks, BaseOrderEditor model, DatePickerDialog.OnDateSetListener dateListener, TimePickerDialog.OnTimeSetListener expirationTimeListener) {
		this.context = context;
		this.model = model;
		this.callbacks = callbacks;
		this.dateListener = dateListener;
		this.timeListener = expirationTimeListener;
	}
	
	/**
	 * Compares year and day of year, so the same day-of-month in another month or year does not
	 * match.
	 */
	private boolean isSameDay(Calendar pickedDate, Calendar now) {
		return pickedDate.get(Calendar.YEAR) == now.get(Calendar.YEAR) && pickedDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
	
	private Calendar createNowCalendar() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		return now;
	}
	
	public EventRegistry getCallbacks() {
		return callbacks;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// Calendar.set keeps the current time fields from getInstance, so only the fields set
		// below are changed; monthOfYear is 0-based like Calendar.MONTH.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		
		if(timeListener != null) {
			// A stored value keeps its hour and minute on the new day: with 14:30 already stored,
			// picking another day gives that day at 14:30; zero keeps the current clock time.
			long selectDate = model.getQuantity();
		
			if(selectDate != 0) {
				Calendar selectedDateCalendar = Calendar.getInstance();
				selectedDateCalendar.setTimeInMillis(selectDate);
				calendar.set(Calendar.MINUTE, selectedDateCalendar.get(Calendar.MINUTE));
				calendar.set(Calendar.HOUR_OF_DAY, selectedDateCalendar.get(Calendar.HOUR_OF_DAY));
			}
		} else {
			// without a time picker the expiration is the end of the chosen day
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
		}
		
		// Stored before listeners run, so the date listener and the time dialog both read the new
		// value.
		model.setQuantity(calendar.getTimeInMillis());
		
		if(dateListener != null) {
			dateListener.onDateSet(view, year, monthOfYear, dayOfMonth);
		}
		if(timeListener != null) {
			showTimePicker();
		}
	}
	
	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
		long date = model.getQuantity();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		model.setQuantity(calendar.getTimeInMillis());
		
		if(timeListener != null) {
			timeListener.onTimeSet(view, hourOfDay, minute, second);
		}
	}
	
	/**
	 * Opens on the stored day, or today when the quantity is zero.
	 */
	public void showDatePicker() {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(model.getQuantity() == 0 ? System.currentTimeMillis() : model.getQuantity());
		
		DatePickerDialog picker = b_2.a(this, new c_2(context), 
				selectedDate.get(Calendar.YEAR), 
				selectedDate.get(Calendar.MONTH), 
				selectedDate.get(Calendar.DAY_OF_MONTH));
		
		picker.vibrate(false);
		// The minimum date is the current moment, so past days cannot be picked.
		picker.setMinDate(createNowCalendar());
		picker.dismissOnPause(true);
		
		// Dispatched as an event so a registry listener owning the fragment manager shows the
		// dialog.
		getCallbacks().dispatch(new DialogItem(this, picker));
	}
	
	public void showTimePicker() {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(model.getQuantity());
		
		TimePickerDialog picker = f.a(this, new c_2(context), 
				selectedDate.get(Calendar.HOUR_OF_DAY), 
				selectedDate.get(Calendar.MINUTE), 
				selectedDate.get(Calendar.SECOND), false);
		
		Calendar nowCalendar = createNowCalendar();
		
		// A minimum time applies only when the stored day is today; later days allow any time.
		if(isSameDay(nowCalendar, selectedDate)) {
			picker.setMinTime(nowCalendar.get(Calendar.HOUR_OF_DAY), nowCalendar.get(Calendar.MINUTE), nowCalendar.get(Calendar.SECOND));
		}
		picker.dismissOnPause(true);
		picker.vibrate(false);
		
		getCallbacks().dispatch(new DialogItem(this, picker));
	}
}
