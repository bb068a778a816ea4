package com.fenvetro.dxmarket.client.config;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.model.orderissue.OrderStatus;

import org.junit.Test;

/**
 * The orders filter groups an order by the status group that the app config's order adapter gives
 * (1 cancelled, 2 working, 4 filled, 8 rejected, 16 processing, 32 pending, -1 none).
 */
public class OrderViewAdapterTest {
    private final BaseAppConfig.OrderViewAdapter adapter = new BaseAppConfig.OrderViewAdapter();

    @Test
    public void eachStatusFallsInItsFilterGroup() {
        assertEquals(4, adapter.getGroup(OrderStatus.FILLED));
        assertEquals(1, adapter.getGroup(OrderStatus.CANCELLED));
        assertEquals(1, adapter.getGroup(OrderStatus.EXPIRED));
        assertEquals(2, adapter.getGroup(OrderStatus.PARTIALLY_FILLED));
        assertEquals(8, adapter.getGroup(OrderStatus.REJECTED));
        assertEquals(16, adapter.getGroup(OrderStatus.NEW));
        assertEquals(32, adapter.getGroup(OrderStatus.PENDING));
    }

    @Test
    public void statusWithoutGroupGivesNone() {
        assertEquals(-1, adapter.getGroup(OrderStatus.SUSPENDED));
        assertEquals(-1, adapter.getGroup(OrderStatus.UNDEFINED));
    }
}
