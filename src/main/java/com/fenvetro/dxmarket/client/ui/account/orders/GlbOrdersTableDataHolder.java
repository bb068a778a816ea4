/*
 * Keeps the orders table column setup for each instrument type. The setup is stored as XML in the
 * active config's ordersColumnsSetup value and converted to and from a Bundle on load and persist.
 * State is namespaced under GlbScreen.ORDERS, and default columns come from a visitor over
 * InstrumentType.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.os.Bundle;

import kotlin.collections.CollectionsKt;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.util.List;

public final class GlbOrdersTableDataHolder extends InstrumentTypeTableDataHolder {
    public GlbOrdersTableDataHolder(DXMarketApplication application) {
        super(application);
    }

    @Override
    protected Bundle loadBundle() {
        // Reads the stored XML and converts it to a Bundle with AppUtils.xmlToBundle.
        DXMarketApplication application = getApplication();
        return AppUtils.xmlToBundle(application.getActiveConfig().ordersColumnsSetup().get());
    }

    @Override
    protected void persistBundle(Bundle bundle) {
        DXMarketApplication application = getApplication();
        // Writes the Bundle back as XML into the same config value loadBundle reads.
        application.getActiveConfig().ordersColumnsSetup().set(AppUtils.bundleToXml(bundle));
    }

    @Override
    protected String getStatePrefix() {
        // Returns the ORDERS enum name as the prefix for this table's state.
        return GlbScreen.ORDERS.name();
    }

    @Override
    public List<OrderColumn> createDefaultColumns(InstrumentType instrumentType) {
        // accept dispatches to the matching on* method below; the raw cast returns its list as
        // List<OrderColumn>.
        Object acceptWith = instrumentType.accept(new OrderColumnsProvider());
        return (List) acceptWith;
    }

    /**
     * Maps instrument types to default columns: stocks get 14, derivatives get 15, and forex and
     * undefined types get none.
     */
    static final class OrderColumnsProvider extends InstrumentType.Visitor.Adapter<List<? extends OrderColumn>> {
        OrderColumnsProvider() {
        }

        @Override
        public List<OrderColumn> onStock() {
            return getDefaultColumns();
        }

        public List<OrderColumn> getDefaultColumns() {
            // Default stock columns; compared with the futures set, this one has SHORT_SELL but no
            // CONDITION or SESSION.
            return CollectionsKt.listOf(OrderColumn.SYMBOL, OrderColumn.SIZE, OrderColumn.FILLED_PRICE, OrderColumn.PRICE, OrderColumn.FILLED_SIZE, OrderColumn.TOTAL_SIZE, OrderColumn.TIME, OrderColumn.TYPE, OrderColumn.TIF, OrderColumn.ORDER_ID, OrderColumn.STATUS, OrderColumn.COST, OrderColumn.SIDE, OrderColumn.SHORT_SELL);
        }

        @Override
        public List<OrderColumn> onForex() {
            // Forex has no default orders columns.
            return getEmptyColumns();
        }

        @Override
        public List<OrderColumn> onDerivatives() {
            return getFuturesColumns();
        }

        public List<OrderColumn> getFuturesColumns() {
            // Default derivatives columns: 15 entries with CONDITION and SESSION added, SHORT_SELL
            // left out, and SIDE second.
            return CollectionsKt.listOf(OrderColumn.SYMBOL, OrderColumn.SIDE, OrderColumn.FILLED_PRICE, OrderColumn.PRICE, OrderColumn.FILLED_SIZE, OrderColumn.TOTAL_SIZE, OrderColumn.SIZE, OrderColumn.ORDER_ID, OrderColumn.TIME, OrderColumn.TYPE, OrderColumn.TIF, OrderColumn.CONDITION, OrderColumn.STATUS, OrderColumn.COST, OrderColumn.SESSION);
        }

        @Override
        public List<OrderColumn> onUndefined() {
            // Types the visitor does not handle fall back to no columns.
            return getEmptyColumns();
        }

        public List<OrderColumn> getEmptyColumns() {
            // Kotlin's emptyList returns an immutable list, so callers must not add to it.
            return CollectionsKt.emptyList();
        }
    }
}
