/*
 * Pairs a non-null string with an int value, with EMPTY as a shared sentinel instance.
 */
package com.fenvetro.dxmarket.client.chart;

import java.util.Objects;

public class ChartText {
    public final int value;
    public String text;

    public static final ChartText EMPTY = new ChartText("", 0);

    public ChartText(String text, int value) {
        Objects.requireNonNull(text);
        this.text = text;
        this.value = value;
    }

    /**
     * This is an identity check: another instance with empty text and value 0 is not empty.
     */
    public boolean isEmpty() {
        return EMPTY == this;
    }
}
