/*
 * Sends an order with chosen day and evening session flags through the mobtr marshaller, reads it
 * back, and checks that TradingSessionMapper names the matching session. The flags therefore have
 * to survive serialisation as well as be mapped. No Android runtime is used, so this runs as a
 * plain JUnit test.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * A working order's trading sessions come over the wire and its modify/cancel confirmation names
 * them; an order for no session names none.
 */
public class OrderSessionConfirmationTest {

    /**
     * Builds an order with only the two session flags set, writes it to a byte stream, and returns
     * the copy decoded from those bytes.
     */
    private static Order received(boolean day, boolean evening) throws Exception {
        Order order = new Order();
        for (String name : new String[]{"daySession", "eveningSession"}) {
            Field field = Order.class.getDeclaredField(name);
            field.setAccessible(true);
            // The flag is picked by the name's prefix: "daySession" gets day and "eveningSession"
            // gets evening.
            field.setBoolean(order, name.startsWith("day") ? day : evening);
        }
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        params.setSerializer("CUSTOM", "120", "JZLIB");
        // One params object configures the marshaller for both writing and reading, so the round
        // trip uses a single format.
        Marshaller marshaller = MarshallerFactory.create().createMarshaller(params);
        ElementList sent = new ElementList();
        sent.add(order);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Written and read by the same marshaller; the single order sent comes back as element 0.
        marshaller.write(sent, wire);
        ElementList back = new ElementList();
        marshaller.read(back, new ByteArrayInputStream(wire.toByteArray()));
        return (Order) back.get(0);
    }

    @Test
    public void sessionsOfAWorkingOrderReachItsConfirmation() throws Exception {
        OrderConfirmationInfo.TradingSession.TradingSessionMapper mapper = OrderConfirmationInfo.TradingSession.TradingSessionMapper;
        // Evening only maps to EVENING, both flags map to DAY_AND_EVENING, and neither flag maps
        // to null.
        assertEquals(OrderConfirmationInfo.TradingSession.EVENING, mapper.from(received(false, true)));
        assertEquals(OrderConfirmationInfo.TradingSession.DAY_AND_EVENING, mapper.from(received(true, true)));
        assertNull(mapper.from(received(false, false)));
    }
}
