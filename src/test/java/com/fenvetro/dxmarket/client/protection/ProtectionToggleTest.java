/*
 * Tests an order editor's protection controller against an agreement group built as the client
 * receives it. Each object is written field by field, after its message id, to a byte stream, then
 * read back with the transfer-object reader by received. openOrder puts that group, with more
 * protection allowed or not, into a validation result and applies it to a new order. The tests
 * switch protection on and off and check the builder's protection order and the values the
 * controller returns.
 */
package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.api.agreement2.protection.AgreementGroup;
import com.fenvetro.dxmarket.api.agreement2.protection.AgreementOrder;
import com.fenvetro.dxmarket.api.agreement2.protection.OrderOption;
import com.fenvetro.dxmarket.api.agreement2.protection.order.ConditionOrder;
import com.fenvetro.dxmarket.api.order.OrderEntryItem;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.numeric.OrderEditorFactory;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.dxmarket.rules.parameter.RuleBuilderImpl;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.io.ClassRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An order's protection (stop loss / take profit) switched on and off, with the agreement the
 * server sends for it.
 */
public class ProtectionToggleTest {

    /**
     * One version serves the registry, the writer and every reader, so message ids and field
     * layouts match on both sides.
     */
    private static final int VERSION = ClassRegistry.maxSupportedVersion();

    /**
     * Lets each call pass its field writes as a lambda that may throw IOException, which Runnable
     * or Consumer cannot.
     */
    private interface Fields {
        void write(SerializableOutputStream out) throws IOException;
    }

    /** The object as the server's marshaller sends it: its message id, then its fields. */
    private static ElementContainer received(ElementContainer kind, Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerializableOutputStream out = new SerializableOutputStream(bytes, VERSION);
        // The message id of the given kind comes first, so the reader knows which class to create
        // before reading its fields.
        out.writeInt(new ClassRegistry(VERSION).getMessageId(kind));
        fields.write(out);
        // Flushed before the array is taken, so every written byte reaches the reader.
        out.flush();
        return new TransferObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), VERSION).readCustomObject();
    }

    private static ElementList listOf(ElementContainer element) {
        ElementList list = new ElementList();
        list.add(element);
        return list;
    }

    /** One protection order with one option (level 1, price from 1 to 100); adding it allowed or not. */
    private static AgreementGroup agreement(boolean canIncrease) throws IOException {
        // The same three blocks as OrderFixture.between(1, 100): the price must lie from 1 to 100
        // and defaults to itself.
        RuleBuilderImpl rule = new RuleBuilderImpl();
        rule.begin(1).addDefaultValue(0).addSign(4).addDouble(1).end();
        rule.begin(2).addDefaultValue(0).addSign(3).addDouble(100).end();
        rule.begin(3).addDefaultValue(0).end();
        // Fields are written in the order the reader takes them: price type, level 1, then the
        // rule. Reordering these writes would misread the object.
        ElementContainer option = received(OrderOption.DEFAULT, out -> {
            out.writeSerializable(PriceType.DEFAULT);
            out.writeInt(1);
            out.writeSerializable(rule.build());
        });
        // An order holds a quote, a list with the one option, an empty list and the increments,
        // again in read order.
        ElementContainer order = received(AgreementOrder.DEFAULT, out -> {
            out.writeSerializable(Quote.DEFAULT);
            out.writeSerializable(listOf(option));
            out.writeSerializable(new ElementList());
            out.writeSerializable(Increments.DEFAULT);
        });
        // The group holds the order list, the canIncrease flag and a further flag that is always
        // true here.
        return (AgreementGroup) received(AgreementGroup.EMPTY, out -> {
            out.writeSerializable(listOf(order));
            out.writeBoolean(canIncrease);
            out.writeBoolean(true);
        });
    }

    private static BaseOrderEditor openOrder(boolean canIncrease) throws IOException {
        OrderEditorContext context = new OrderEditorContext();
        context.initEmpty();
        ExtendedOperatorSymbols symbols = (ExtendedOperatorSymbols) Proxy.newProxyInstance(
                ExtendedOperatorSymbols.class.getClassLoader(), new Class[] {ExtendedOperatorSymbols.class},
                (proxy, method, args) -> method.getName());
        Order order = new Order(new OrderEditorFactory(), context, "EURUSD", symbols);
        OrderEntryItem validation = new OrderEntryItem();
        validation.setAgreementGroup(agreement(canIncrease));
        // The result is applied straight through getOrder without choosing a type first.
        order.getOrder().visitValidationDetails(validation);
        return (BaseOrderEditor) order.getOrder();
    }

    @Test
    public void protectionGoesOnAndOffWithTheOrder() throws IOException {
        BaseOrderEditor editor = openOrder(true);
        ProtectionController protection = editor.getPriceEditor();
        assertFalse(protection.isActive());
        assertEquals(ConditionOrder.EMPTY, editor.getBuilder().getProtection());

        assertTrue(protection.setActive(true));
        assertTrue(protection.isActive());
        // The protection order takes level 1 from the agreement's single option.
        assertEquals(1, editor.getBuilder().getProtection().getLevel());
        // Turning on protection that is already on changes nothing and returns false.
        assertFalse(protection.setActive(true));

        assertTrue(protection.setActive(false));
        assertFalse(protection.isActive());
        // Switching off puts the builder back to ConditionOrder.EMPTY.
        assertEquals(ConditionOrder.EMPTY, editor.getBuilder().getProtection());
    }

    @Test
    public void protectionStaysOffWhenTheAgreementAllowsNoMore() throws IOException {
        ProtectionController protection = openOrder(false).getPriceEditor();
        // With canIncrease false the group allows no more protection, so the request is refused
        // and the controller stays inactive.
        assertFalse(protection.setActive(true));
        assertFalse(protection.isActive());
    }
}
