/*
 * Picks the default portfolio column set for an instrument type. InstrumentType.accept calls back
 * into one of the on* methods, and each of those returns the list from its matching getter. The
 * visitor holds no state, so the fresh instance the data holder creates on each call always gives
 * the same result. Each getter builds a new read-only list with Kotlin's listOf on every call.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import static com.fenvetro.dxmarket.client.ui.gauge.OrderColumn.*;

import kotlin.collections.CollectionsKt;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;

import java.util.List;

public final class ColumnSetVisitor extends InstrumentType.Visitor.Adapter<List<OrderColumn>> {

    /**
     * Eleven columns for stocks. This is the only set that has CURRENT_COST and POSITION_CODE.
     */
    public List<OrderColumn> getDefaultColumns() {
        return CollectionsKt.listOf(
                SYMBOL,
                SIZE,
                AVG_COST,
                PL,
                CURRENT_COST,
                LAST,
                BID,
                ASK,
                TIME,
                SIDE,
                POSITION_CODE
        );
    }

    @Override
    public List<OrderColumn> onStock() {
        return getDefaultColumns();
    }

    /**
     * Twenty-one columns for derivatives. It adds VOLUME, THEO_PRICE, DELTA through VEGA,
     * VOLATILITY and INTEREST, and unlike the other sets it puts SIDE second, right after SYMBOL.
     */
    public List<OrderColumn> getExtendedColumns() {
        return CollectionsKt.listOf(
                SYMBOL,
                SIDE,
                SIZE,
                AVG_COST,
                PL,
                LAST,
                BID,
                ASK,
                SETTLEMENT_PRICE,
                SETTLEMENT_PL,
                TIME,
                VOLUME,
                CONTRACT_SIZE,
                THEO_PRICE,
                DELTA,
                GAMMA,
                THETA,
                RHO,
                VEGA,
                VOLATILITY,
                INTEREST
        );
    }

    @Override
    public List<OrderColumn> onDerivatives() {
        return getExtendedColumns();
    }

    public List<OrderColumn> getSettlementColumns() {
        return CollectionsKt.listOf(
                SYMBOL,
                SIZE,
                AVG_COST,
                PL,
                LAST,
                BID,
                ASK,
                TIME,
                SIDE,
                SETTLEMENT_PRICE,
                SETTLEMENT_PL,
                CONTRACT_SIZE
        );
    }

    @Override
    public List<OrderColumn> onForex() {
        return getSettlementColumns();
    }

    /**
     * Undefined types get an empty read-only list rather than null.
     */
    public List<OrderColumn> getNoColumns() {
        return CollectionsKt.emptyList();
    }

    @Override
    public List<OrderColumn> onUndefined() {
        return getNoColumns();
    }

    @Override
    public List<OrderColumn> onAll() {
        return getCompactColumns();
    }

    /**
     * These are the same twelve columns in the same order as getSettlementColumns. The two are
     * separate lists, so editing one does not change the other.
     */
    public List<OrderColumn> getCompactColumns() {
        return CollectionsKt.listOf(
                SYMBOL,
                SIZE,
                AVG_COST,
                PL,
                LAST,
                BID,
                ASK,
                TIME,
                SIDE,
                SETTLEMENT_PRICE,
                SETTLEMENT_PL,
                CONTRACT_SIZE
        );
    }
}
