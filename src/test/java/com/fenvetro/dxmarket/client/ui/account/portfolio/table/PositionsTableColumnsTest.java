package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The positions table's columns as the column setup screen chooses them: the columns chosen for
 * one instrument type are kept, in the chosen order, in the user's settings and come back after a
 * restart, while the other types keep their default columns.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionsTableColumnsTest {
    private final DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();

    @Test
    public void columnsChosenForATypeComeBackInTheirOrderAndOtherTypesKeepTheDefaults() {
        GlbPositionsTableDataHolder holder = new GlbPositionsTableDataHolder(app);
        List<OrderColumn> defaults = new ArrayList<>(holder.getColumns(InstrumentType.DERIVATIVES));
        List<OrderColumn> chosen = new ArrayList<>(holder.getColumns(InstrumentType.STOCK));
        Collections.reverse(chosen);
        chosen.remove(chosen.size() - 1);
        holder.setColumns(InstrumentType.STOCK, chosen);
        holder.save();

        GlbPositionsTableDataHolder restarted = new GlbPositionsTableDataHolder(app);
        restarted.restore();
        assertEquals(chosen, restarted.getColumns(InstrumentType.STOCK));
        assertEquals(defaults, restarted.getColumns(InstrumentType.DERIVATIVES));
    }
}
