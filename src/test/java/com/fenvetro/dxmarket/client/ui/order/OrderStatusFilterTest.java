/*
 * Checks that OrderStatusFilter.fromOrderState maps each order status to its filter group, with
 * UNDEFINED and SUSPENDED mapping to ALL. Each order is built empty, its status is written by
 * reflection, and it is then grouped with the Robolectric application as context.
 */
package com.fenvetro.dxmarket.client.ui.order;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmobile.global.ShadowXml;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The orders list's status filters: each order status falls in its group through the app's status grouping. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class OrderStatusFilterTest {

    @Test
    public void eachStatusFallsInItsGroupAndStatusesWithoutOneInAll() throws Exception {
        // Each call lists every status expected in one group; each status is checked on its own
        // fresh order.
        assertGroup(OrderStatusFilter.WORKING, OrderStatus.WORKING, OrderStatus.PARTIALLY_FILLED);
        assertGroup(OrderStatusFilter.PROCESSING, OrderStatus.NEW, OrderStatus.ACCEPTED);
        assertGroup(OrderStatusFilter.CANCELLED, OrderStatus.CANCELLED, OrderStatus.EXPIRED);
        assertGroup(OrderStatusFilter.FILLED, OrderStatus.FILLED);
        assertGroup(OrderStatusFilter.REJECTED, OrderStatus.REJECTED);
        assertGroup(OrderStatusFilter.PENDING, OrderStatus.PENDING);
        // Statuses without a group of their own must fall to ALL rather than to null or another
        // group.
        assertGroup(OrderStatusFilter.ALL, OrderStatus.UNDEFINED, OrderStatus.SUSPENDED);
    }

    private static void assertGroup(OrderStatusFilter expected, OrderStatus... statuses) throws Exception {
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        for (OrderStatus status : statuses) {
            Order order = new Order();
            // The status is written straight into Order's private field; if the field is renamed,
            // getDeclaredField throws NoSuchFieldException and the test errors.
            Field field = Order.class.getDeclaredField("status");
            field.setAccessible(true);
            field.set(order, status);
            // The status name is the failure message, so a wrong group names the status that
            // caused it.
            assertEquals(status.toString(), expected, OrderStatusFilter.fromOrderState(app, order));
        }
    }
}
