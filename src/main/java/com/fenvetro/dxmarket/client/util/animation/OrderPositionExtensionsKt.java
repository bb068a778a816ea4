/*
 * Classifies and compares OrderEntryTypeTO values: whether one is a stock entry, whether two count
 * as the same type, and whether one equals the default.
 */
package com.fenvetro.dxmarket.client.util.animation;

import com.fenvetro.dxmarket.client.order.OrderCreator;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OrderPositionExtensionsKt {
    public static final boolean isStock(@NotNull OrderEntryTypeTO $this$isStock) {
        // Compares the ".order_entry_type" parameter with "order_entry_type_stocks" using
        // null-safe equality, so a null value gives false.
        return Intrinsics.areEqual("order_entry_type_stocks", $this$isStock.getParameters().getValue(".order_entry_type"));
    }

    public static final boolean isEqual(@NotNull OrderEntryTypeTO $this$isEqual, @NotNull OrderEntryTypeTO second) {
        Object firstType;
        Object secondType;
        // Market and chain orders are compared by their derived types
        if (Intrinsics.areEqual(OrderEntryTypeEnum.MARKET, $this$isEqual.getType())
                && Intrinsics.areEqual(OrderEntryTypeEnum.MARKET, second.getType())) {
            firstType = OrderCreator.getMarketType($this$isEqual);
            secondType = OrderCreator.getMarketType(second);
        } else if (Intrinsics.areEqual(OrderEntryTypeEnum.CHAIN, $this$isEqual.getType())
                && Intrinsics.areEqual(OrderEntryTypeEnum.CHAIN, second.getType())) {
            firstType = OrderCreator.getChainType($this$isEqual);
            secondType = OrderCreator.getChainType(second);
        } else {
            firstType = $this$isEqual.getType();
            secondType = second.getType();
        }
        // areEqual is null-safe, so two null derived types count as equal.
        return Intrinsics.areEqual(firstType, secondType);
    }

    public static final boolean isEmpty(@NotNull OrderEntryTypeTO $this$isEmpty) {
        // Depends on OrderEntryTypeTO's equals against the shared DEFAULT value.
        return Intrinsics.areEqual(OrderEntryTypeTO.DEFAULT, $this$isEmpty);
    }
}
