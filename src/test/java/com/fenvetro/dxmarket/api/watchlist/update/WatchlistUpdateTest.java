/*
 * Round-trips a watchlist update that holds several nested lists of ids through the custom
 * serializer without encryption, and checks that the element read back equals the one written.
 */
package com.fenvetro.dxmarket.api.watchlist.update;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.update.WatchlistRef;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.io.ClassRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WatchlistUpdateTest {

    /**
     * Builds the id elements in the order given. The last assertion compares a list built fresh
     * here with the list read back.
     */
    private static ElementList ids(int... values) {
        ElementList list = new ElementList();
        for (int value : values) {
            list.add(WatchlistIdTO.create(value));
        }
        return list;
    }

    @Test
    public void requestWithNestedListsIsReadBackEqualThroughTheMarshaller() throws Exception {
        WatchlistUpdate request = new WatchlistUpdate();
        request.setRef(new WatchlistRef("Banks", ids(11, 12)));
        request.setFilterSpec(WatchlistIdTO.create(3));
        request.setFilter(WatchlistIdTO.create(7), ids(21, 22, 23));

        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        // The serializer name uses the highest version the class registry supports, so the test
        // follows that version as it grows.
        params.parseSerializer("CUSTOM-" + ClassRegistry.maxSupportedVersion());
        Marshaller marshaller = MarshallerFactory.create().createMarshaller(params);

        ElementList sent = new ElementList();
        sent.add(request);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        marshaller.write(sent, bytes);

        ElementList received = new ElementList();
        // The read must report exactly one element, the single request written.
        assertEquals(1, marshaller.read(received, new ByteArrayInputStream(bytes.toByteArray())));
        WatchlistUpdate copy = (WatchlistUpdate) received.elementAt(0);
        assertEquals(request, copy);
        assertEquals(ids(21, 22, 23), copy.getSymbols());
    }
}
