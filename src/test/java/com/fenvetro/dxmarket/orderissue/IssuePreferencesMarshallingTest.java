/*
 * Writes a writable copy of the default StopOrderIssuePreferences through a marshaller set up like
 * the transport's without encryption, reads it back and expects an equal object. Unlike the
 * response tests, the object is sent whole rather than as a replacement, so nothing is applied
 * after reading.
 */
package com.fenvetro.dxmarket.orderissue;

import static org.junit.Assert.assertEquals;

import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class IssuePreferencesMarshallingTest {

    @Test
    public void stopOrderPreferencesWithTheirPriceSurviveTheWire() throws Exception {
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        params.setSerializer("CUSTOM", "120", "JZLIB");
        Marshaller marshaller = MarshallerFactory.create().createMarshaller(params);

        ElementList sent = new ElementList();
        sent.add(StopOrderIssuePreferences.defaultInstance.writableCopy());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        marshaller.write(sent, wire);

        ElementList received = new ElementList();
        marshaller.read(received, new ByteArrayInputStream(wire.toByteArray()));
        assertEquals(sent.get(0), received.get(0));
    }
}
