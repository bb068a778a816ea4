/*
 * Maps alert status strings to AlertStatus values and AlertStatus values to localized labels.
 */
package com.fenvetro.dxmarket.client.ui.alert;

import android.content.Context;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.resources.R;

public class AlertTypeMapper {

	public static AlertStatus parseType(String type) {
		// Matching is exact and case-sensitive; "CANCELED" maps to CANCELLED, any other text
		// (ACTIVE included) throws IllegalArgumentException, and a null type throws
		// NullPointerException from the string switch.
		switch (type) {
		case "EXPIRED": return AlertStatus.EXPIRED;
		case "ERROR": return AlertStatus.ERROR;
		case "TRIGGERED": return AlertStatus.TRIGGERED;
		case "CANCELED": return AlertStatus.CANCELLED;
		default : throw new IllegalArgumentException("type");
		}
	}

	public static String getTypeLabel(Context context, AlertStatus item) {
		int lbl;
		// Constant-first equals makes a null item fall through to the exception, as ERROR does.
		if (AlertStatus.ACTIVE.equals(item)) {
			lbl = R.string.alert_status_active;
		} else if (AlertStatus.TRIGGERED.equals(item)) {
			lbl = R.string.alert_status_triggered;
		} else if (AlertStatus.EXPIRED.equals(item)) {
			lbl = R.string.alert_status_expired;
		} else if (AlertStatus.CANCELLED.equals(item)) {
			lbl = R.string.alert_status_canceled;
		} else {
			throw new IllegalArgumentException("item");
		}
		return context.getString(lbl);
	}
}
