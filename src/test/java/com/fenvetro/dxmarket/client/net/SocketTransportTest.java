/*
 * Tests SocketTransport against a plain ServerSocket that plays the server by hand. The config
 * helper uses no encryption, serializer version 120 and no compression, so the test can read the
 * handshake and frames straight from the accepted socket. One test shows that a name without a
 * port already fails in the constructor. The other connects, reads the handshake, sends an empty
 * batch, writes back a four-byte zero frame, and polls receive until the empty answer arrives.
 */
package com.fenvetro.dxmarket.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvetro.mobtr.api.BundleInputStream;
import com.fenvetro.mobtr.api.Handshake;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.session.SessionConfig;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The socket transport splits its "host:port" name, opens the socket, sends the handshake before
 * anything else and hands over the answer to each batch it sends.
 */
public class SocketTransportTest {

    private static SessionConfig config(final String name) {
        return new SessionConfig() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAddress() {
                // No HTTP address: only the socket side is under test.
                return null;
            }

            @Override
            public Marshaller getMarshaller() {
                MarshallerParams params = new MarshallerParams();
                // Unencrypted frames, with null for compression, so the test's own
                // BundleInputStream can read what the transport writes.
                params.parseEncryption("NONE");
                params.setSerializer("CUSTOM", "120", null);
                try {
                    return MarshallerFactory.create().createMarshaller(params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @Test(expected = IllegalArgumentException.class)
    public void nameWithoutPortIsRejected() {
        // The name is parsed in the constructor, so the exception comes before any connect.
        new SocketTransport(config("localhost"), message -> { });
    }

    @Test
    public void handshakeGoesFirstAndTheAnswerToABatchIsHandedOver() throws Exception {
        final List<String> logged = new CopyOnWriteArrayList<>();
        // Port 0 asks the system for a free port; the backlog of 1 is bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SocketTransport transport = new SocketTransport(
                    config("127.0.0.1:" + server.getLocalPort()), logged::add);
            try {
                // connect can finish before accept because the pending connection waits in the
                // backlog.
                assertTrue(transport.connect());
                assertTrue(transport.isOpen());
                try (Socket peer = server.accept()) {
                    BundleInputStream in = new BundleInputStream(peer.getInputStream());
                    // The handshake is the first bundle, so it is read before anything else the
                    // transport sends.
                    in.startBundle();
                    MarshallerParams received = Handshake.read(in);
                    // The serializer is reported as name and version joined by a dash, with no
                    // compression part because none was set.
                    assertEquals("CUSTOM-120", received.getSerializer());
                    assertEquals("NONE", received.getEncryption());

                    // an empty batch is a heartbeat: one empty frame goes out, one comes back
                    transport.flush();
                    transport.send(new ObjectArrayList());
                    in.startBundle();
                    // The empty batch arrives as a bundle with no bytes available.
                    assertEquals(0, in.available());
                    OutputStream out = peer.getOutputStream();
                    // The reply is four zero bytes, which the transport takes as an answer with no
                    // elements.
                    out.write(new byte[] {0, 0, 0, 0});
                    out.flush();

                    ObjectList answer = null;
                    long deadline = System.currentTimeMillis() + 5000;
                    // receive returns null until the reply has been read, so it is polled every 10
                    // ms for up to 5 s.
                    while (answer == null && System.currentTimeMillis() < deadline) {
                        answer = transport.receive();
                        Thread.sleep(10);
                    }
                    assertNotNull(answer);
                    assertEquals(0, answer.size());
                }
            } finally {
                // disconnect in finally closes the client side even when an assertion fails.
                transport.disconnect();
            }
        }
        // The host part, split from "host:port", is the first thing passed to the transport's
        // callback.
        assertEquals("127.0.0.1", logged.get(0));
    }
}
