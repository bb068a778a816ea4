/*
 * Clamps minute counts to the range 30 to 1440 and moves them by one 30-minute step.
 */
package com.fenvetro.dxmarket.client.minutes;

public class MinuteFormatter {
    private static final int MIN_DURATION = 30;
    private static final int MAX_DURATION = 1440;

    public String roundMinutes(String value, boolean roundUp) {
        int minutes = Integer.parseInt(value);
        if (minutes < MIN_DURATION) {
            return String.valueOf(MIN_DURATION);
        }
        if (minutes > MAX_DURATION) {
            return String.valueOf(MAX_DURATION);
        }

        // Example: "95" floors to 90, then becomes 120 when rounding up or 60 when rounding down;
        // at 30 or 1440 no step past the bound is taken. Integer.parseInt throws
        // NumberFormatException for non-numeric text.
        int roundedMinutes = (minutes / MIN_DURATION) * MIN_DURATION;
        if (roundUp && roundedMinutes < MAX_DURATION) {
            return String.valueOf(roundedMinutes + MIN_DURATION);
        }
        if (!roundUp && roundedMinutes > MIN_DURATION) {
            return String.valueOf(roundedMinutes - MIN_DURATION);
        }
        return String.valueOf(roundedMinutes);
    }

    /**
     * True only for multiples of 30 from 30 to 1440, for example "90" but not "100".
     */
    public boolean isValidMinutes(String value) {
        int minutes = Integer.parseInt(value);
        return minutes >= MIN_DURATION &&
                minutes <= MAX_DURATION &&
                minutes % MIN_DURATION == 0;
    }
}
