/*
 * Turns an AggregationType into a localized label. getLabelRes maps each of six constants to a
 * string resource id, and describe looks that id up through the Context it is given.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.client.ui.Describer;
import com.fenvetro.dxmarket.resources.R;
public final class BrokerageAggregationTypeLabels implements Describer<AggregationType> {
    private final int getLabelRes(AggregationType item) {
        int labelRes;
        if (Intrinsics.areEqual(item, AggregationType.ALL)) {
            labelRes = R.string.brokerage_aggregation_all;
        } else if (Intrinsics.areEqual(item, AggregationType.BUY)) {
            labelRes = R.string.brokerage_aggregation_buy;
        } else if (Intrinsics.areEqual(item, AggregationType.SELL)) {
            labelRes = R.string.brokerage_aggregation_sell;
        } else if (Intrinsics.areEqual(item, AggregationType.NET_SELL)) {
            labelRes = R.string.brokerage_aggregation_net_sell;
        } else if (Intrinsics.areEqual(item, AggregationType.NET_BUY)) {
            labelRes = R.string.brokerage_aggregation_net_buy;
        } else {
            // Only TOTAL reaches this point without throwing, so any other constant not matched
            // above ends in a RuntimeException that names the item.
            if (!Intrinsics.areEqual(item, AggregationType.TOTAL)) {
                throw new RuntimeException("Unsupported enum item " + item);
            }
            labelRes = R.string.brokerage_aggregation_total;
        }
        return labelRes;
    }

    @Override
    public String describe(Context context, AggregationType item) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        // Both parameters are checked before the lookup, and an unmapped type throws inside
        // getLabelRes before context.getString runs.
        String label = context.getString(this.getLabelRes(item));
        Intrinsics.checkNotNullExpressionValue(label, "context.getString(getNameFor(item))");
        return label;
    }
}
