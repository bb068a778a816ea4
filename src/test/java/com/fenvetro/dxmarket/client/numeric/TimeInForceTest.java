/*
 * Tests how the editor takes its time in force from a validation result whose private list fields
 * are filled by reflection through set. The first test offers two entry types and two expirations.
 * It checks that the first expiration becomes current, that an offered one can be chosen and
 * reaches the builder, and that one not offered is refused. The second opens two editors on one
 * shared result. It sets the first to good till cancel and copies it onto the second with
 * setOrder.
 */
package com.fenvetro.dxmarket.client.numeric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.mobtr.api.ElementList;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/**
 * The validation result carries the order entry types (the editor's type selection) apart from the
 * times in force (the expiration slider), and the editor takes its time in force from the latter.
 */
public class TimeInForceTest {

    @Test
    public void validationWithEntryTypesSetsTheFirstOfferedTimeInForceAndAcceptsOnlyOfferedOnes() throws Exception {
        Order order = OrderFixture.newOrder();
        order.changeState(OrderFixture.type(OrderEntryTypeEnum.MARKET));
        OrderEntryItem item = OrderFixture.validation(OrderFixture.withProtection(
            OrderFixture.priced(new OrderDataView(), OrderFixture.between(1, 100)), false, false));
        set(item, "availableOrderTypes", new ElementList(Arrays.asList(
            OrderFixture.type(OrderEntryTypeEnum.MARKET), OrderFixture.type(OrderEntryTypeEnum.LIMIT))));
        set(item, "orderTypes", new ElementList(Arrays.asList(Expiration.DAY, Expiration.GOOD_TILL_CANCEL)));
        set(item, "typesByTimeInForce", new ElementList(Arrays.asList(
            new ElementList(Arrays.asList(Expiration.DAY)), new ElementList(Arrays.asList(Expiration.GOOD_TILL_CANCEL)))));

        // Applied only after every list is set, so the editor sees the filled result.
        order.visitValidationDetails(item);

        BaseOrderEditor editor = (BaseOrderEditor) order.getOrder();
        // DAY is first in orderTypes, so it becomes current even though MARKET, the chosen entry
        // type, heads availableOrderTypes.
        assertEquals(Expiration.DAY, editor.getCurrentOrderType());
        // getExpirations returns the orderTypes list, not the entry types.
        assertEquals(Arrays.asList(Expiration.DAY, Expiration.GOOD_TILL_CANCEL), item.getExpirations());
        // Index 1 of the offered expirations is GOOD_TILL_CANCEL; choosing it also sets the
        // builder's order type.
        assertTrue(editor.changeOrderType((Expiration) item.getExpirations().get(1)));
        assertEquals(Expiration.GOOD_TILL_CANCEL, editor.getBuilder().getOrderType());
        // FILL_OR_KILL is not among the offered expirations, so the change is refused.
        assertFalse(editor.changeOrderType(Expiration.FILL_OR_KILL));
    }

    @Test
    public void aCopyTakesTheTimeInForceBeforeTheOrderTypeItOffers() throws Exception {
        OrderEntryItem item = OrderFixture.validation(OrderFixture.withProtection(
            OrderFixture.priced(new OrderDataView(), OrderFixture.between(1, 100)), false, false));
        set(item, "orderTypes", new ElementList(Arrays.asList(Expiration.DAY, Expiration.GOOD_TILL_CANCEL)));
        set(item, "typesByTimeInForce", new ElementList(Arrays.asList(
            new ElementList(Arrays.asList(Expiration.DAY)),
            new ElementList(Arrays.asList(Expiration.DAY, Expiration.GOOD_TILL_CANCEL)))));
        // Both editors are opened on the same item, so they offer the same expirations.
        BaseOrderEditor[] editors = new BaseOrderEditor[2];
        for (int i = 0; i < editors.length; i++) {
            Order order = OrderFixture.newOrder();
            order.changeState(OrderFixture.type(OrderEntryTypeEnum.MARKET));
            order.visitValidationDetails(item);
            editors[i] = (BaseOrderEditor) order.getOrder();
        }
        BaseOrderEditor source = editors[0];
        // Both the current time in force and the set order type of the source become good till
        // cancel. The copy is then checked for both.
        assertTrue(source.changeOrderType(Expiration.GOOD_TILL_CANCEL));
        assertTrue(source.setOrderType(Expiration.GOOD_TILL_CANCEL));

        // setOrder copies the source's choice onto the second editor, whose two getters must then
        // both report good till cancel.
        source.setOrder(editors[1]);

        assertEquals(Expiration.GOOD_TILL_CANCEL, editors[1].getCurrentOrderType());
        assertEquals(Expiration.GOOD_TILL_CANCEL, editors[1].getOrderType());
    }

    /**
     * Walks from the object's own class up through each superclass until one declares the field.
     * It then sets the field there, even if private, and returns. NoSuchFieldException is thrown
     * only when no class in the chain declares it.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Needed because the result's list fields are not public.
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
