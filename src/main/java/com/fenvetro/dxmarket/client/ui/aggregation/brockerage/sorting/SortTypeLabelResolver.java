/*
 * Maps each BrokerageSortType to the string resource id of its label.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import com.fenvetro.dxmarket.resources.R;
public final class SortTypeLabelResolver {
    public final int getLabelResId(BrokerageSortType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        int contentRes;
        switch (type) {
            case VOLUME:
                contentRes = R.string.brokerage_sort_volume;
                return contentRes;
            case LOT:
                contentRes = R.string.brokerage_sort_lot;
                return contentRes;
            // Neither current constant reaches this branch; an enum value without a case here
            // throws NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
