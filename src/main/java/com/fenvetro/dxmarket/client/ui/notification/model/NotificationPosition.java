/*
 * Screen position for notifications, with each constant pairing an int value and a label string
 * resource; fromValue maps stored ints back to constants.
 */
package com.fenvetro.dxmarket.client.ui.notification.model;

import com.fenvetro.dxmarket.resources.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Position of the notification on the screen
 */
public enum NotificationPosition {
    BOTTOM(0, R.string.position_bottom),
    TOP(1, R.string.position_top);

    /**
     * Holds fromValue, and the enum's static fromValue delegates to it.
     */
    public static final Companion companion = new Companion(null);
    private final int labelRes;
    private final int value;

    NotificationPosition(int value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }

    public static final NotificationPosition fromValue(int value) {
        return NotificationPosition.companion.fromValue(value);
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NotificationPosition fromValue(int value) {
            // Only 0 maps to BOTTOM; any other int, such as 1, 2 or -1, gives TOP.
            return value != 0 ? NotificationPosition.TOP : NotificationPosition.BOTTOM;
        }
    }
}
