/*
 * Feeds the rule evaluator a single parameter: the stored amount, converted through the current
 * NumericValue source into a double.
 */
package com.fenvetro.dxmarket.client.amount.input;

import com.fenvetro.dxmarket.model.ranges.NumericValue;
import com.fenvetro.dxmarket.rules.parameter.ValueProvider;
import com.fenvetro.mobtr.api.CompressedDecimal;

/**
 * Supplies the numeric value at parameter index {@link #valueIndex}; other indices yield zero.
 */
public class ValueSource implements ValueProvider {
    /**
     * Public and mutable static, so changing it moves the answering index for every instance.
     */
    public static int valueIndex = 1;

    /**
     * Stays at 1 until setValue is called.
     */
    private long value = 1;
    private NumericValue source;

    @Override
    public double valueAt(int index) {
        if (index == valueIndex) {
            // Reads through source, which setSource must have supplied.
            return CompressedDecimal.toDouble(source.toCompressed(value));
        }
        return 0;
    }

    void setValue(long value) {
        this.value = value;
    }

    void setSource(NumericValue source) {
        this.source = source;
    }
}
