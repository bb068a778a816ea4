/*
 * Checks how GreedyLabelLayout groups order labels along a chart's price axis. layout() builds a
 * fixed price range and formatter and feeds a LabelSource of identical order labels at chosen
 * prices. slots() turns the resulting groups into bracketed lists of pixel slots, so each test
 * compares one string.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.chart.Bars;
import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import org.junit.Test;

public class GreedyLabelLayoutTest {

    /** Lays out labels at the given prices on a 400 px axis from 10 to 50. */
    private static ObjectArrayList layout(final double[] prices, int gap) {
        // Going by the expected slots, the range maps a price to (50 − price) × 10 px, so 20.5
        // gives 29.5 × 10 = 295.
        PriceBounds bounds = new PriceBounds(new Bars(new double[] {10, 12}, new double[] {48, 50},
                new int[] {100, 200}));
        bounds.computeBounds(0, 2);
        PriceFormatter formatter = new PriceFormatter();
        formatter.setPrecision(400);
        formatter.setDigits(10);
        LabelSource source = new LabelSource() {
            public int size() {
                return prices.length;
            }

            public LabelItem getItem(int i) {
                // Labels differ only in price and index, so position alone decides how they group.
                return new LabelItem(1, "order", prices[i], 0, 1, 150000, i, null);
            }
        };
        return new GreedyLabelLayout(source).layout(bounds, formatter, gap);
    }

    private static String slots(ObjectArrayList groups) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            ObjectArrayList members = ((LabelGroup) groups.get(i)).getMembers();
            text.append('[');
            for (int j = 0; j < members.size(); j++) {
                text.append(j > 0 ? " " : "").append(((LabelCandidate) members.get(j)).getSlot());
            }
            text.append(']');
        }
        return text.toString();
    }

    /**
     * With a gap of 12, 295 and 300 are 5 px apart and share a group, while 250 is 45 px from 295
     * and stands alone. The unsorted input still comes back ordered by slot.
     */
    @Test
    public void labelsWithinTheGapShareAGroupAndTheOthersStandApart() {
        // prices 40, 25, 20.5 and 20 sit at 100, 250, 295 and 300 px; 60 is above the axis
        assertEquals("[100][250][295 300]", slots(layout(new double[] {20, 60, 40, 20.5, 25}, 12)));
    }

    @Test
    public void theGapCountsFromTheFirstLabelOfTheGroup() {
        // With a gap of 46, 295 joins 250 because it is 45 px away. 300 starts a new group because
        // it is 50 px from 250, even though it is only 5 px from 295.
        assertEquals("[100][250 295][300]", slots(layout(new double[] {20, 40, 20.5, 25}, 46)));
    }
}
