/*
 * Serves provider values by index from a double array; fromLongs first decodes each
 * CompressedDecimal long. The array is kept as given, and an out-of-range index throws.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.mobtr.api.CompressedDecimal;

public class ValueArray implements ValueProvider {
    private final double[] values;

    public static ValueArray fromLongs(long[] values) {
        double[] dvalues = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            dvalues[i] = CompressedDecimal.toDouble(values[i]);
        }
        return new ValueArray(dvalues);
    }

    public ValueArray(double[] values) {
        this.values = values;
    }

    @Override
    public double valueAt(int index) {
        return values[index];
    }
}
