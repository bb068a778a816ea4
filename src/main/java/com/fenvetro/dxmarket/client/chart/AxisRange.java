/*
 * Maps prices onto a vertical pixel axis and picks grid tick positions. setBounds fixes min, max
 * and span and clears any step. setStep may then snap both ends outward to multiples of a rounded
 * step, and computeLevels reuses that step instead of deriving one from the pixel length. yFor and
 * valueAtRatio are inverse linear mappings in which the top row is max and the bottom row is min.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.mobtr.api.DecimalNumber;

public class AxisRange {
    /**
     * The infinite defaults keep isValid false until setBounds runs.
     */
    protected double max = Double.POSITIVE_INFINITY;
    protected double min = Double.NEGATIVE_INFINITY;
    /**
     * NaN means no fixed step, so computeLevels derives one from the pixel length.
     */
    protected double step = Double.NaN;
    protected double span;

    public double valueAtRatio(int y, int ySpan) {
        // A y of 0 yields max, and a y equal to ySpan yields min.
        return min + (1 - y / (double) ySpan) * span;
    }

    public int yFor(double value, int height) {
        if (Double.isInfinite(value)) {
            return value > 0 ? 0 : height;
        }
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Can't calculate Y for NaN price");
        }
        // Example: min 100, span 50, height 200 and value 125 give 200 - 100 = 100, the middle
        // row.
        return height - (int) (height * (value - this.min) / span);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AxisRange axisRange = (AxisRange) o;

        // step is not compared, so ranges that differ only in step are equal.
        if (Double.compare(axisRange.max, max) != 0) {
            return false;
        }
        if (Double.compare(axisRange.min, min) != 0) {
            return false;
        }
        if (Double.compare(axisRange.span, span) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // -0.0 also compares equal to +0.0 here, so either zero hashes to 0.
        temp = max != +0.0d ? Double.doubleToLongBits(max) : 0L;
        result = (int) (temp ^ (temp >>> 32));
        temp = min != +0.0d ? Double.doubleToLongBits(min) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = span != +0.0d ? Double.doubleToLongBits(span) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public TickStep computeLevels(int availableWidth, int gridStepX, int precision) {
        if (!isValid()) {
            return null;
        }
        if (!Double.isNaN(step)) {
            return new TickStep(min, step);
        }
        // The raw tick count is the pixel length over the grid spacing, thinned by 20 to 40
        // percent when large; for example, 200 / 20 = 10 becomes 8.
        int gridWidth = availableWidth / gridStepX;
        if (gridWidth == 0) {
            return null;
        }
        if (gridWidth > 20) {
            gridWidth = (int) (gridWidth * 0.6);
        } else if (gridWidth > 12) {
            gridWidth = (int) (gridWidth * 0.7);
        } else if (gridWidth > 5) {
            gridWidth = (int) (gridWidth * 0.8);
        }
        double tickStep = PriceSteps.tickStep(span / gridWidth);
        if (precision != Integer.MAX_VALUE) {
            // Unless precision is Integer.MAX_VALUE, the step is replaced by its DecimalNumber
            // value at that precision when that form prints shorter than String.valueOf of the
            // double. A result of zero becomes ten to the minus precision.
            int compressed = DecimalNumber.fromDoubleBounded(tickStep, precision, precision);
            if (DecimalNumber.format(compressed).length() < String.valueOf(tickStep).length()) {
                tickStep = DecimalNumber.toDouble(compressed);
                if (tickStep == 0) {
                    tickStep = Math.pow(10, -precision);
                }
            }
        }
        // any start price will work, so try to start from nice value (multiples of tickStep)
        double start = Math.floor(min / tickStep + 1) * tickStep;
        // start is the first multiple of tickStep strictly above min; for example, min 1.23 with
        // step 0.5 gives 1.5. If its y falls in the lowest tenth of availableWidth, it moves up
        // one step.
        if (yFor(start, availableWidth) > 0.9 * availableWidth) {
            start += tickStep;
        }
        return new TickStep(start, tickStep);
    }

    public void setBounds(double minPrice, double maxPrice) {
        span = maxPrice - minPrice;
        min = minPrice;
        max = maxPrice;
        step = Double.NaN;
    }

    public void setStep(int height, double minGridHeight) {
        int steps = (int) (height / minGridHeight);
        // With fewer pixels than one grid cell, the bounds and step stay as they are.
        if (steps == 0) {
            return;
        }
        step = PriceSteps.tickStep(span / steps);
        // Example: bounds 100 to 480, height 400 and minGridHeight 50 give 8 steps, and 380 / 8 =
        // 47.5 gives step 50. max becomes 500, min stays 100, and span becomes 400.
        max = Math.ceil(max / step) * step;
        min = Math.floor(min / step) * step;
        span = max - min;
    }

    public boolean isValid() {
        return min != Double.NEGATIVE_INFINITY &&
               max != Double.POSITIVE_INFINITY &&
               max > min;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
