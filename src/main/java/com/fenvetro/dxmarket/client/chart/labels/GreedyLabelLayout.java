/*
 * Places price labels on a chart and groups those that sit too close together vertically. For each
 * item from the LabelSource, layout() finds the bar the item's time falls into and turns that bar
 * into a pixel x. It turns the price into a vertical slot. It then sorts the candidates by slot
 * and sweeps them once, filtering them and chaining them into LabelGroups. Subclasses can change
 * the sort key, the candidate type, the grouping test, the filters and the order through the
 * protected hooks.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.dxmarket.client.chart.ChartPainter;
import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Arrays;
import java.util.Comparator;

public class GreedyLabelLayout implements LabelLayout {

    private final LabelSource source;

    public GreedyLabelLayout(LabelSource source) {
        this.source = source;
    }

    @Override
    public ObjectArrayList /* <LabelGroup> */ layout(PriceBounds priceBounds, PriceFormatter priceFormatter, int minSlotGap) {
        final SeriesData seriesData = priceBounds.getSeriesData();

        final int pricePrecision = priceFormatter.getPrecision();
        final int size = source.size();
        final LabelCandidate[] labels = new LabelCandidate[size];
        final int pointWidth = priceFormatter.getPrecisionValue();
        // Element 0 is read as a left pixel offset and element 1 as a right one; their sum is
        // added to every bar x computed below.
        final int[] pxWidth = ChartPainter.computeBarLayout(pointWidth);
        final int pixelLeft = pxWidth[0];
        final int pixelRight = pxWidth[1];
        for (int i = 0; i < size; i++) {
            final LabelItem order = source.getItem(i);
            // px stays -1 when no bar matches. That happens when the time is not after the first
            // boundary, or when the series has fewer than two entries; pos then ends at getCount()
            // (or 1).
            int px = -1;
            int pos = 1;
            for (; pos < seriesData.getCount(); pos++) {
                long dt0 = seriesData.getGroupSize(pos - 1) * 1000L;
                long dt = seriesData.getGroupSize(pos) * 1000L;
                // Each group size times 1000 is compared with getTime(). An item matches bar pos
                // when its time lies in (previous boundary, this boundary]. The last bar also
                // takes any later time.
                if (dt0 < order.getTime() && order.getTime() <= dt ||
                        pos == seriesData.getCount() - 1 && order.getTime() > dt) {
                    // Example: pos 4, pointWidth 10, pixelLeft 2 and pixelRight 3 give px = 4*10 +
                    // 3 + 2 = 45.
                    px = pos * pointWidth + pixelRight + pixelLeft;
                    break;
                }
            }
            // The slot comes from the y mapping of getSortKey at the price precision; pos is
            // passed on as the candidate's fourth argument.
            labels[i] = createCandidate(order, px, priceBounds.getPriceRangeValue().yFor(getSortKey(priceBounds.getSeriesData(), pos, order), pricePrecision), pos);
        }
        // Arrays.sort on objects is stable, so candidates with equal slots keep their source
        // order; the sweep below depends on slots ascending.
        Arrays.sort(labels, createComparator());
        final ObjectArrayList ret = new ObjectArrayList(size);
        LabelGroup block = null;
        for (int i = 0; i < size; i++) {
            final LabelCandidate order = labels[i];
            final int slot = order.getSlot();

            // Slots below 0 or above pricePrecision are dropped only while allowsOverflow() is
            // true, which is the default here.
            if (slot > pricePrecision || slot < 0) {
                if (allowsOverflow()) {
                    continue;
                }
            }

            // The visible range in pixels uses the same formula as px, applied to the first and
            // last bar indexes; out-of-range candidates are dropped only when isStrictRange() is
            // true, which it is not by default.
            if (order.getPosition() < priceBounds.getFirst() * pointWidth + pixelRight + pixelLeft
                    || order.getPosition() > priceBounds.getLast() * pointWidth + pixelRight + pixelLeft) {
                if (isStrictRange()) {
                    continue;
                }
            }
            // Example with minSlotGap 10 and slots 5, 12, 16, 30: 12 joins the group started at 5
            // (gap 7), 16 starts a new group (gap 11 > 10), and 30 starts another (gap 14 from
            // 16).
            if (block != null && !shouldMerge(block, order, minSlotGap)) {
                block.addCandidate(order);
            } else {
                block = new LabelGroup(order);
                ret.add(block);
            }
        }
        return ret;
    }

    protected double getSortKey(SeriesData seriesData, int pos, LabelItem order) {
        // A NaN price maps to positive infinity, so such items sort after every numbered price.
        return Double.isNaN(order.getPrice()) ? Double.POSITIVE_INFINITY : order.getPrice();
    }

    protected LabelCandidate createCandidate(LabelItem order, int px, int slot, int pos) {
        return new PositionedLabel(order, px, slot, pos);
    }

    protected boolean shouldMerge(LabelGroup block, LabelCandidate order, int minSlotGap) {
        // Measured against the group's first slot, not its last, so a group's spread from first to
        // last stays within minSlotGap.
        return order.getSlot() - block.getFirstSlot() > minSlotGap;
    }

    protected boolean allowsOverflow() {
        return true;
    }

    protected boolean isStrictRange() {
        return false;
    }

    protected Comparator createComparator() {
        return new LabelOrderComparator();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
