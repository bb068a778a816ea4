/*
 * Round-trips a NewsResponse through the custom serializer with JZLIB and no encryption; its
 * nested request holds a list of two categories and a token. The response is written as a
 * replacement, read back and rebuilt on top of NewsResponse.DEFAULT. Both the whole response and
 * the request inside it must equal the originals.
 */
package com.fenvetro.dxmarket.model.news;

import static org.junit.Assert.assertEquals;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NewsResponseMarshallingTest {
    private static final String PROTOCOL_VERSION = "120";

    private static Marshaller marshaller() throws Exception {
        // as TransportService configures it, without encryption
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        // Writer and reader are separate marshallers built from the same parameters, so the bytes
        // alone must carry everything needed to decode.
        params.setSerializer("CUSTOM", PROTOCOL_VERSION, "JZLIB");
        return MarshallerFactory.create().createMarshaller(params);
    }

    private static NewsCategory category(String id, String name) {
        NewsCategory category = new NewsCategory();
        category.setId(id);
        category.setName(name);
        return category;
    }

    @Test
    public void responseWithNestedListsSurvivesTheWire() throws Exception {
        ElementList categories = new ElementList();
        categories.add(category("1", "Markets"));
        categories.add(category("2", "Companies"));
        NewsResponse response = (NewsResponse) NewsResponse.DEFAULT.writableCopy();
        // The request filled here is what getChange has to give back after the round trip.
        NewsRequest request = (NewsRequest) response.getUpdatedRequest();
        request.setCategories(categories);
        request.setToken("page-2");
        response.markReadOnly();

        // the first update of a subscription travels as the difference from the empty response
        ElementList sent = new ElementList();
        sent.add(response.asReplacement());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        marshaller().write(sent, wire);

        ElementList received = new ElementList();
        marshaller().read(received, new ByteArrayInputStream(wire.toByteArray()));
        DiffableObject update = (DiffableObject) received.get(0);
        // What arrives is only the difference, so applying it to the empty DEFAULT rebuilds the
        // full response that is compared below.
        update.applyFrom(NewsResponse.DEFAULT);

        assertEquals(response, update);
        // A separate check on the nested request, so a mismatch there is reported on the part that
        // differs.
        assertEquals(request, ((NewsResponse) update).getChange());
    }
}
