/*
 * Computes the price and volume ranges for a window of bars. computeBounds scans bars [i1, i2) for
 * highs, lows and volumes. It widens the price range by label prices when unlocked, folds in
 * visible indicator series, and gives each hidden series its own AxisRange segment. It then pads
 * empty or flat ranges before setting priceRange and volumeRange. The high, low and close extreme
 * indices are found lazily over all bars and kept until resetIndices runs again, while equals and
 * hashCode depend only on the two ranges.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.chart.labels.LabelSource;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class PriceBounds {

    private final SeriesData seriesData;
    private final AxisRange priceRange = new AxisRange();
    /**
     * Volume uses FixedAxisRange, so resetting its bounds keeps any step it already has.
     */
    private final FixedAxisRange volumeRange = new FixedAxisRange();
    private int first = -1;
    private int last = -1;
    private int maxHighIndex = -1;
    private int minLowIndex = -1;
    private int minCloseIndex = -1;
    private int maxCloseIndex = -1;
    private LabelSource labelSource;
    /**
     * Label prices widen the price range only while unlocked, and the object starts locked.
     */
    private boolean locked = true;
    /**
     * Holds one AxisRange per hidden series, in series order; it stays null until a hidden series
     * is seen.
     */
    private ObjectArrayList segments;
    /**
     * When false, the series loop stops at once, so series values are ignored and no segments are
     * built.
     */
    private boolean autoScale = true;


    public PriceBounds(SeriesData seriesData) {
        this.seriesData = seriesData;
    }

    /**
     * Valid only for i below getSegmentCount, because segments may be null.
     */
    public AxisRange getPriceRange(int i) {
        return (AxisRange) segments.get(i);
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    public void computeBounds(int i1, int i2) {
        // The window is half-open, so i2 may equal getCount, and i1 == i2 scans nothing.
        if (i1 < 0 || i2 < i1 || i2 > seriesData.getCount()) {
            throw new IllegalArgumentException();
        }
        segments = null;
        first = i1;
        last = i2;
        double maxPrice = Double.NEGATIVE_INFINITY;
        double minPrice = Double.POSITIVE_INFINITY;
        double maxVolume = Double.NEGATIVE_INFINITY;
        // The volume minimum starts at 0 so that the volume axis includes zero; only a visible
        // kind 2 series with negative values lowers it.
        double minVolume = 0;

        double pricePriceMax = Double.NEGATIVE_INFINITY;
        double pricePriceMin = Double.POSITIVE_INFINITY;

        for (int i = i1; i < i2; i++) {
            if (seriesData.highAt(i) > maxPrice) {
                maxPrice = seriesData.highAt(i);
            }
            if (seriesData.lowAt(i) < minPrice) {
                minPrice = seriesData.lowAt(i);
            }
            if (seriesData.volumeAt(i) > maxVolume) {
                maxVolume = seriesData.volumeAt(i);
            }
        }
        LabelSource ls = labelSource;
        if (ls != null && !locked) {
            for (int i = 0, n = ls.size(); i < n; i++) {
                double price = ls.getItem(i).getPrice();
                if (price > maxPrice) {
                    maxPrice = price;
                }
                if (price < minPrice) {
                    minPrice = price;
                }
            }
        }

        // Each series contributes getPointCount value lines, and each line is read for every bar
        // in the window.
        for (int j = 0; j < seriesData.getSeriesCount(); j++) {
            if (!autoScale) {
                break;
            }
            ChartSeries series = seriesData.getSeries(j);
            for (int k = 0, m = series.getPointCount(); k < m; k++) {
                for (int i = i1; i < i2; i++) {
                    double value = series.valueAt(k, i);
                    // Visible non-volume series widen the shared price range, visible kind 2
                    // series widen the volume range, and hidden series feed the per-series
                    // accumulators.
                    if (series.isVisible() && (series.getKind() != 2)) {
                        if (value > maxPrice) {
                            maxPrice = value;
                        }
                        if (value < minPrice) {
                            minPrice = value;
                        }
                    } else {
                        if (series.isVisible() && series.getKind() == 2) {
                            if (value > maxVolume) {
                                maxVolume = value;
                            }
                            if (value < minVolume) {
                                minVolume = value;
                            }
                            continue;
                        }
                        if (!series.isVisible()) {
                            if (value > pricePriceMax) {
                                pricePriceMax = value;
                            }
                            if (value < pricePriceMin) {
                                pricePriceMin = value;
                            }
                        }
                    }
                }
            }
            if (!series.isVisible()) {
                if (segments == null) {
                    segments = new ObjectArrayList(seriesData.getSeriesCount());
                }
                AxisRange axisRange = new AxisRange();
                // A hidden series with no values ends with min and max both 0, a flat segment that
                // isValid rejects.
                if (Double.POSITIVE_INFINITY == pricePriceMin) {
                    pricePriceMin = 0;
                }
                if (Double.NEGATIVE_INFINITY == pricePriceMax) {
                    pricePriceMax = pricePriceMin;
                }
                // Any infinite maximum left here sets both ends to +infinity, which isValid also
                // rejects; the accumulators are reset below for the next hidden series.
                if (Double.isInfinite(pricePriceMax)) {
                    pricePriceMin = Double.POSITIVE_INFINITY;
                    pricePriceMax = Double.POSITIVE_INFINITY;
                }
                axisRange.setBounds(pricePriceMin, pricePriceMax);
                segments.append(axisRange);
                pricePriceMax = Double.NEGATIVE_INFINITY;
                pricePriceMin = Double.POSITIVE_INFINITY;
            }
        }

        // With no bars and no other values, the price range falls back to 0 to 1.
        if (minPrice == Double.POSITIVE_INFINITY) {
            minPrice = 0;
        }
        if (maxPrice == Double.NEGATIVE_INFINITY) {
            maxPrice = minPrice + 1;
        }
        // A flat range is padded on both sides, and the pad shrinks tenfold for each fractional
        // digit examined, at most twice. For example, 5 gives 3 to 7, 1.5 gives 1.3 to 1.7, and
        // 1.25 gives 1.23 to 1.27.
        if (minPrice == maxPrice) {
            double lessThan = 2;
            double digits = Math.floor(minPrice);
            double v = minPrice;
            while (lessThan > 0.1 && v - digits > 1e-6) {
                v = 10 * (v - digits);
                digits = Math.floor(v);
                lessThan /= 10;
            }
            minPrice -= lessThan;
            maxPrice += lessThan;
        }
        // With no volumes seen, max equals min and the volume span is 0.
        double maxV = maxVolume == Double.NEGATIVE_INFINITY ? minVolume : maxVolume;
        priceRange.setBounds(minPrice, maxPrice);
        volumeRange.setBounds(minVolume, maxV);
    }

    public void setSeries(LabelSource labels) {
        labelSource = labels;
    }

    /**
     * Returns true only when the flag actually changed.
     */
    public boolean setLocked(boolean locked) {
        boolean b = locked != this.locked;
        this.locked = locked;
        return b;
    }

    public int getSegmentCount() {
        return segments == null ? 0 : segments.size();
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getHighIndex() {
        // The first call scans all bars through resetIndices. With no bars the index stays -1, so
        // every call rescans.
        if (maxHighIndex == -1) {
            resetIndices();
        }
        return maxHighIndex;
    }

    public int getLowIndex() {
        if (minLowIndex == -1) {
            resetIndices();
        }
        return minLowIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PriceBounds priceBounds = (PriceBounds) o;

        // Only the two ranges count, which matches hashCode; segments, the window and the flags
        // are ignored.
        if (priceRange != null ? !priceRange.equals(priceBounds.priceRange) : priceBounds.priceRange != null) {
            return false;
        }
        if (volumeRange != null ? !volumeRange.equals(priceBounds.volumeRange) : priceBounds.volumeRange != null) {
            return false;
        }

        return true;
    }

    public int getMaxCloseIndex() {
        if (maxCloseIndex == -1) {
            resetIndices();
        }
        return maxCloseIndex;
    }

    public int getMinCloseIndex() {
        if (minCloseIndex == -1) {
            resetIndices();
        }
        return minCloseIndex;
    }

    @Override
    public int hashCode() {
        int result = priceRange != null ? priceRange.hashCode() : 0;
        result = 31 * result + (volumeRange != null ? volumeRange.hashCode() : 0);
        return result;
    }

    public AxisRange getPriceRangeValue() {
        return priceRange;
    }

    public FixedAxisRange getVolumeRange() {
        return volumeRange;
    }

    /**
     * Scans every bar, not only the computed window. maxV holds the highest high so far, maxH the
     * lowest low, minC the highest close and maxC the lowest close, and strict comparisons keep
     * the first index on ties.
     */
    public void resetIndices() {
        double v;
        int indexCount = seriesData.getCount();
        double maxH = Double.POSITIVE_INFINITY;
        double maxV = Double.NEGATIVE_INFINITY;
        double minC = Double.NEGATIVE_INFINITY;
        double maxC = Double.POSITIVE_INFINITY;
        for (int k = 0; k < indexCount; k++) {
            if (seriesData.highAt(k) > maxV) {
                maxV = seriesData.highAt(k);
                maxHighIndex = k;
            }
            if (seriesData.lowAt(k) < maxH) {
                maxH = seriesData.lowAt(k);
                minLowIndex = k;
            }
            if ((v = seriesData.closeAt(k)) > minC) {
                maxCloseIndex = k;
                minC = v;
            }
            if (v < maxC) {
                maxC = v;
                minCloseIndex = k;
            }
        }
    }
}
