package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ValueIndex;

/**
 * The <code>FixedGroupSource</code> is a <code>ValueIndex</code>
 * with a single group and a fixed index.
 */
public class FixedGroupSource implements ValueIndex {

    /**
     * Despite its name, this holds the group size that indexAt returns, not a count.
     */
    private final int count;

    /**
     * Creates an instance of <code>FixedGroupSource</code>
     * @param groupSize value returned by {@link #indexAt(int)}
     */
    public FixedGroupSource(int groupSize) {
        this.count = groupSize;
    }

    /**
     * Constant number of groups
     * @return 1
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Constant index
     * @param group - not used
     * @return the value given to the constructor
     */
    @Override
    public int indexAt(int group) {
        // The same value comes back for every group, including ones past getCount().
        return count;
    }
}
