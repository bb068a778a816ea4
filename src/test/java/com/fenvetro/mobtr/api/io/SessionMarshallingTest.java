/*
 * The roundTrip helper writes the handshake and one checksummed frame per batch to a byte array.
 * It then reads the handshake back to build the server's marshaller and reads each batch from its
 * own bundle, applying each list to the empty IntArrayList. The helper is run with RSA/AES256 and
 * compression, and again plain. A third test checks that Java serialization reads transfer objects
 * but rejects other classes.
 */
package com.fenvetro.mobtr.api.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static com.fenvetro.mobtr.api.collections.TransferCollectionsTest.numbers;

import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.model.ErrorType;
import com.fenvetro.mobtr.api.BundleInputStream;
import com.fenvetro.mobtr.api.ChecksumOutputStream;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.Handshake;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * A socket session as SocketTransport runs it: the client's marshaller settings go out in the
 * handshake frame, the server makes its marshaller from them, and each batch of transfer objects
 * travels in its own frame.
 */
public class SessionMarshallingTest {

    /**
     * CipherFactory holds loaded keys in static state, so each test clears them to keep them from
     * reaching the next test.
     */
    @After
    public void clearKeys() {
        CipherFactory.clearKey();
    }

    /**
     * Wraps encoded key bytes in a PEM block with MIME Base64 lines, the form passed to
     * CipherFactory.loadKey here.
     */
    private static String pem(String type, byte[] encoded) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(encoded)
            + "\n-----END " + type + "-----";
    }

    private static void roundTrip(String encryption, String compression) throws Exception {
        MarshallerParams clientParams = new MarshallerParams();
        clientParams.parseEncryption(encryption);
        // The serializer version is the highest the registry supports; compression may be null, as
        // in the plain test.
        clientParams.setSerializer("CUSTOM", String.valueOf(ClassRegistry.maxSupportedVersion()), compression);
        Marshaller client = MarshallerFactory.create().createMarshaller(clientParams);
        ErrorType[] types = {ErrorType.WARNING, ErrorType.INFO};
        IntArrayList[] contents = {numbers(1, 2, 3), numbers(42)};

        ByteArrayOutputStream socket = new ByteArrayOutputStream();
        ChecksumOutputStream output = new ChecksumOutputStream(socket);
        // The handshake goes first in a frame of its own, so the server can build its marshaller
        // before any batch.
        Handshake.write(output, client.getParams());
        output.writeFrame();
        for (int i = 0; i < types.length; i++) {
            // a list goes out as its difference from the empty list
            ElementList batch = new ElementList();
            batch.add(types[i]);
            // asReplacement on the writing side pairs with applyFrom(IntArrayList.INSTANCE) on the
            // reading side.
            batch.add(contents[i].asReplacement());
            client.write(batch, output);
            output.writeFrame();
        }

        // startBundle is called once for each frame written above: first for the handshake, then
        // once per batch.
        BundleInputStream input = new BundleInputStream(new ByteArrayInputStream(socket.toByteArray()));
        input.startBundle();
        // The server's marshaller is built only from the params read out of the handshake, so the
        // batches read equal only if those params match the client's.
        Marshaller server = MarshallerFactory.create().createMarshaller(Handshake.read(input));
        for (int i = 0; i < types.length; i++) {
            input.startBundle();
            ObjectArrayList received = new ObjectArrayList();
            // Each batch holds two objects, the type and the list change, so read returns 2.
            assertEquals(2, server.read(received, input));
            assertEquals(types[i], received.get(0));
            IntArrayList update = (IntArrayList) received.get(1);
            update.applyFrom(IntArrayList.INSTANCE);
            assertEquals(contents[i], update);
        }
    }

    @Test
    public void encryptedCompressedBatchesArriveEqual() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // the client holds the public key, the server the private one
        CipherFactory.loadKey(pem("PUBLIC KEY", keys.getPublic().getEncoded()));
        CipherFactory.loadKey(pem("PRIVATE KEY", keys.getPrivate().getEncoded()));

        roundTrip("RSA/AES256", "JZLIB");
    }

    @Test
    public void plainBatchesArriveEqual() throws Exception {
        // Runs with no encryption, and null is passed as the compression name.
        roundTrip("NONE", null);
    }

    @Test
    public void javaSerializationReadsTransferObjectsOnly() throws Exception {
        MarshallerParams params = new MarshallerParams();
        params.parseEncryption("NONE");
        // OBJECT selects Java serialization in place of the CUSTOM serializer the other tests use.
        params.parseSerializer("OBJECT");
        Marshaller marshaller = MarshallerFactory.create().createMarshaller(params);
        CredentialsTO credentials = new CredentialsTO();
        credentials.setLogin("demo");
        credentials.markReadOnly();
        ElementList batch = new ElementList();
        batch.add(credentials.asReplacement());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        marshaller.write(batch, wire);
        ObjectArrayList received = new ObjectArrayList();
        marshaller.read(received, new ByteArrayInputStream(wire.toByteArray()));
        DiffableObject update = (DiffableObject) received.get(0);
        update.applyFrom(CredentialsTO.DEFAULT);
        assertEquals(credentials, update);

        ObjectArrayList other = new ObjectArrayList();
        // The Date is written without error; only reading it back throws InvalidClassException.
        other.add(new Date(0));
        ByteArrayOutputStream otherWire = new ByteArrayOutputStream();
        marshaller.write(other, otherWire);
        assertThrows(InvalidClassException.class,
            () -> marshaller.read(new ObjectArrayList(), new ByteArrayInputStream(otherWire.toByteArray())));
    }
}
