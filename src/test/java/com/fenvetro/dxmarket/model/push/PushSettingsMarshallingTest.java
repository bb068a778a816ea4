/*
 * Round-trips a PushSettingsResponse through the custom serializer with JZLIB and no encryption.
 * Its nested NameModePayload carries a mode, a locale, a toggle and a list of two instruments. The
 * response is sent as a replacement, read by a second marshaller, applied onto
 * PushSettingsResponse.DEFAULT and compared with the original.
 */
package com.fenvetro.dxmarket.model.push;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PushSettingsMarshallingTest {
    /**
     * Both the write and the read build their marshaller with this protocol version, so the two
     * sides agree on it.
     */
    private static final String PROTOCOL_VERSION = "120";

    private static Marshaller marshaller() throws Exception {
        // as TransportService configures it, without encryption
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        params.setSerializer("CUSTOM", PROTOCOL_VERSION, "JZLIB");
        return MarshallerFactory.create().createMarshaller(params);
    }

    private static Instrument instrument(String symbol) {
        Instrument instrument = new Instrument();
        instrument.setSymbol(symbol);
        return instrument;
    }

    @Test
    public void responseWithNestedListSurvivesTheWire() throws Exception {
        ElementList instruments = new ElementList();
        instruments.add(instrument("AAPL"));
        instruments.add(instrument("MSFT"));
        PushSettingsResponse response = (PushSettingsResponse) PushSettingsResponse.DEFAULT.writableCopy();
        // Every field set on this payload, including the nested instrument list, must survive
        // encoding for both assertions below to hold.
        NameModePayload request = (NameModePayload) response.getUpdatedRequest();
        request.setMode(NameMode.PUSH_SETTINGS);
        request.setLocale("en");
        request.setInstruments(instruments);
        request.setToggle("a");
        response.markReadOnly();

        // the first update of a subscription travels as the difference from the empty response
        ElementList sent = new ElementList();
        sent.add(response.asReplacement());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        marshaller().write(sent, wire);

        ElementList received = new ElementList();
        marshaller().read(received, new ByteArrayInputStream(wire.toByteArray()));
        DiffableObject update = (DiffableObject) received.get(0);
        // The decoded element is a difference against the empty response, so it is complete only
        // once applied to DEFAULT.
        update.applyFrom(PushSettingsResponse.DEFAULT);

        assertEquals(response, update);
        // Checks the nested payload on its own, so a mismatch there is reported on the part that
        // differs.
        assertEquals(request, ((PushSettingsResponse) update).getChange());
    }
}
