package com.fenvetro.standin;

import com.fenvetro.mobtr.api.BundleInputStream;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ChecksumOutputStream;
import com.fenvetro.mobtr.api.Handshake;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerException;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN TRADING SERVER: a plain stand-in for the trading server that can't be had here, for runs
 * and tests only. It listens on 127.0.0.1 and speaks the socket transport of the app
 * (client.net.SocketTransport): the handshake frame with the client's marshaller settings, then one
 * frame of marshalled requests answered by one frame of responses, through the project's own mobtr
 * classes (Handshake, Marshaller with the encryption and compression the handshake asks for,
 * ChecksumOutputStream, BundleInputStream). Requests come as differences from the last request of
 * their id and answers go out as differences from the last answer of that id, as DataSubscription
 * expects. What it answers is in {@link StandInAnswers}; its data comes from standin-data.properties
 * beside this file.
 * <p>
 * The RSA handshake encryption needs the server's private key: the server makes a key pair at start
 * and prints the public key, which the client loads with CipherFactory.loadKey.
 * <p>
 * Start: {@code java -cp ... com.fenvetro.standin.StandInServer PORT [DATA_FILE]} (PORT 0 takes a
 * free port; the port is printed).
 */
public class StandInServer implements Closeable {
    public static final String DATA_FILE = "stubs/com/fenvetro/standin/standin-data.properties";

    private final ServerSocket serverSocket;
    private final StandInAnswers answers;
    private final String privateKeyPem;
    private final String publicKeyPem;

    public StandInServer(int port, File dataFile) throws IOException, GeneralSecurityException {
        answers = new StandInAnswers(dataFile);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        privateKeyPem = pem("PRIVATE KEY", keys.getPrivate().getEncoded());
        publicKeyPem = pem("PUBLIC KEY", keys.getPublic().getEncoded());
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptConnections, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : DATA_FILE);
        StandInServer server = new StandInServer(port, data);
        System.out.println("Stand-in trading server listening on 127.0.0.1:" + server.getPort()
            + " with data from " + data.getPath());
        System.out.println("Handshake public key (for CipherFactory.loadKey):");
        System.out.println(server.getPublicKeyPem());
        Thread.currentThread().join();
    }

    private static String pem(String type, byte[] encoded) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(encoded)
            + "\n-----END " + type + "-----";
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getPublicKeyPem() {
        return publicKeyPem;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> serve(socket), "standin-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private Marshaller createMarshaller(MarshallerParams params) throws IOException {
        try {
            synchronized (CipherFactory.class) {
                // loaded again for each session, so a client in the same process that loads its
                // own public key keeps it
                CipherFactory.loadKey(privateKeyPem);
                return MarshallerFactory.create().createMarshaller(params);
            }
        } catch (MarshallerException e) {
            throw new IOException("Handshake asks for what mobtr can't make: " + params, e);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BundleInputStream input = new BundleInputStream(new BufferedInputStream(s.getInputStream()));
            ChecksumOutputStream output = new ChecksumOutputStream(new BufferedOutputStream(s.getOutputStream()));
            input.startBundle();
            Marshaller marshaller = createMarshaller(Handshake.read(input));
            Session session = new Session();
            while (true) {
                input.startBundle();
                ObjectArrayList requests = new ObjectArrayList();
                marshaller.read(requests, input);
                marshaller.write(session.exchange(requests), output);
                output.writeFrame();
            }
        } catch (IOException e) {
            // the client went away or sent what the protocol can't read: the session ends
        } catch (RuntimeException e) {
            // a request it has no answer type for: the session ends, and the cause is shown
            e.printStackTrace();
        }
    }

    /**
     * The requests and answers of one connection, by request id.
     */
    class Session {
        private final Map<String, ChangeRequest> requests = new HashMap<>();
        private final Map<String, UpdateResponse> responses = new HashMap<>();
        boolean loggedIn;

        ObjectList exchange(ObjectList received) {
            ObjectArrayList result = new ObjectArrayList();
            for (int i = 0; i < received.size(); i++) {
                ChangeRequest request = (ChangeRequest) received.elementAt(i);
                String id = request.getRequestId();
                ChangeRequest last = requests.get(id);
                request.applyFrom(last != null ? last : request.emptyInstance());
                requests.put(id, request);
                UpdateResponse response = answers.answer(this, request);
                response.markReadOnly();
                UpdateResponse sent = responses.put(id, response);
                result.add(response.mergeWith(sent != null ? sent : response.emptyInstance()));
            }
            return result;
        }
    }
}
