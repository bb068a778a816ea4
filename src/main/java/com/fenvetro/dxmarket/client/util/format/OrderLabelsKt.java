/*
 * Maps order data to localized display labels by looking up string resources through the given
 * Context. A direction of -1 gives the sell label and 1 the buy label. The price type is matched
 * against MARKET, LIMIT and STOP. Any other input throws IllegalArgumentException instead of
 * falling back to a default label.
 */
package com.fenvetro.dxmarket.client.util.format;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.order.pricing.PriceType;
import com.fenvetro.dxmarket.res.R;

public final class OrderLabelsKt {
    public static final String directionLabel(Context context, int direction) {
        String label;
        // Only -1 and 1 are accepted; 0 or any other value reaches the default branch and throws.
        switch (direction) {
            case -1:
                label = context.getString(R.string.order_direction_sell);
                return label;
            case 1:
                label = context.getString(R.string.order_direction_buy);
                return label;
            default:
                throw new IllegalArgumentException("direction");
        }
    }

    public static final String priceTypeLabel(Context context, PriceType priceType) {
        String label;
        // Intrinsics.areEqual is a null-safe equality check, so a null price type matches no
        // branch and ends in the IllegalArgumentException below.
        if (Intrinsics.areEqual(priceType, PriceType.MARKET)) {
            label = context.getString(R.string.price_type_market);
            return label;
        } else if (Intrinsics.areEqual(priceType, PriceType.LIMIT)) {
            label = context.getString(R.string.price_type_limit);
            return label;
        } else if (Intrinsics.areEqual(priceType, PriceType.STOP)) {
            label = context.getString(R.string.price_type_stop);
            return label;
        } else {
            throw new IllegalArgumentException("priceType");
        }
    }
}
