// Stand-in for the trading server that can't be had here (for runs and tests only); see the class comment.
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN TRADING SERVER: a plain stand-in for the trading server that can't be had here, for runs
 * and tests only. It listens on 127.0.0.1 and speaks the two transports of the app, through the
 * project's own mobtr classes (Marshaller with the encryption and compression the client asks for):
 * <ul>
 * <li>the socket transport (client.net.SocketTransport) on the first port: the handshake frame with
 * the client's marshaller settings (Handshake), then one frame of marshalled requests answered by one
 * frame of responses (ChecksumOutputStream, BundleInputStream);</li>
 * <li>the HTTP transport (client.net.HttpTransport, HttpExchange) on the second port: a GET of
 * /session with the same settings as query parameters answers the session URL, and each POST to that
 * URL carries marshalled requests and gets the marshalled responses.</li>
 * </ul>
 * Requests come as differences from the last request of their id and answers go out as differences
 * from the last answer of that id, as DataSubscription expects; with each exchange, the lists that
 * the session asked for earlier and that have changed since (orders, positions, alerts,
 * watchlists) go out again. What it answers is in {@link StandInAnswers}; its data comes from
 * standin-data.properties beside this file.
 * <p>
 * The RSA handshake encryption needs the server's private key: the server makes a key pair at start
 * and prints the public key, which the client loads with CipherFactory.loadKey.
 * <p>
 * Start: {@code java -cp ... com.fenvetro.standin.StandInServer PORT [HTTP_PORT [DATA_FILE]]} (0 takes
 * a free port, the default for HTTP_PORT; the ports are printed).
 */
public class StandInServer implements Closeable {
    public static final String DATA_FILE = "stubs/com/fenvetro/standin/standin-data.properties";

    private final ServerSocket serverSocket;
    private final HttpServer httpServer;
    private final Map<String, Session> httpSessions = new ConcurrentHashMap<>();
    private final StandInAnswers answers;
    private final String privateKeyPem;
    private final String publicKeyPem;

    public StandInServer(int port, File dataFile) throws IOException, GeneralSecurityException {
        this(port, 0, dataFile);
    }

    public StandInServer(int port, int httpPort, File dataFile) throws IOException, GeneralSecurityException {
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
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 50);
        httpServer.createContext("/session", this::serveHttp);
        httpServer.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        File data = new File(args.length > 2 ? args[2] : DATA_FILE);
        StandInServer server = new StandInServer(port, httpPort, data);
        System.out.println("Stand-in trading server listening on 127.0.0.1:" + server.getPort()
            + " (socket) and " + server.getHttpAddress() + " (HTTP) with data from " + data.getPath());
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

    /**
     * The HTTP transport's address (SessionConfig.getAddress()).
     */
    public String getHttpAddress() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/session";
    }

    public String getPublicKeyPem() {
        return publicKeyPem;
    }

    @Override
    public void close() throws IOException {
        httpServer.stop(0);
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
            Session session = new Session(createMarshaller(Handshake.read(input)));
            while (true) {
                input.startBundle();
                session.exchange(input, output);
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
     * GET /session?serialization=..&encryption=..&key=.. opens a session and answers its URL;
     * POST /session/N is one exchange of that session. The key is base64 and comes unescaped, as
     * HttpTransport sends it.
     */
    private void serveHttp(HttpExchange http) throws IOException {
        String path = http.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        byte[] body;
        try {
            if ("GET".equals(http.getRequestMethod()) && path.equals("/session")) {
                MarshallerParams params = new MarshallerParams();
                for (String parameter : String.valueOf(http.getRequestURI().getRawQuery()).split("&")) {
                    String[] pair = parameter.split("=", 2);
                    String value = pair.length > 1 && !pair[1].equals("null") ? pair[1] : null;
                    if (pair[0].equals("serialization")) {
                        params.parseSerializer(value);
                    } else if (pair[0].equals("encryption")) {
                        params.parseEncryption(value);
                    } else if (pair[0].equals("key")) {
                        params.setKey(value);
                    }
                }
                Session session = new Session(createMarshaller(params));
                id = String.valueOf(httpSessions.size() + 1);
                httpSessions.put(id, session);
                body = (getHttpAddress() + "/" + id + "\n").getBytes(StandardCharsets.UTF_8);
            } else if ("POST".equals(http.getRequestMethod()) && httpSessions.containsKey(id)) {
                Session session = httpSessions.get(id);
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                synchronized (session) {
                    session.exchange(http.getRequestBody(), answer);
                }
                body = answer.toByteArray();
            } else {
                status = 404;
                body = ("No session at " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            // HttpExchange shows the error body in its exception
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The marshaller, requests and answers of one session, by request id.
     */
    class Session {
        private final Marshaller marshaller;
        private final Map<String, ChangeRequest> requests = new HashMap<>();
        private final Map<String, UpdateResponse> responses = new HashMap<>();
        boolean loggedIn;

        Session(Marshaller marshaller) {
            this.marshaller = marshaller;
        }

        /**
         * Reads one batch of requests and writes the answers, with the changed lists asked for
         * earlier.
         */
        void exchange(InputStream in, OutputStream out) throws IOException {
            ObjectArrayList received = new ObjectArrayList();
            marshaller.read(received, in);
            ObjectArrayList result = new ObjectArrayList();
            for (int i = 0; i < received.size(); i++) {
                ChangeRequest request = (ChangeRequest) received.elementAt(i);
                String id = request.getRequestId();
                ChangeRequest last = requests.get(id);
                request.applyFrom(last != null ? last : request.emptyInstance());
                requests.put(id, request);
                send(id, answers.answer(this, request), result);
            }
            for (Map.Entry<String, ChangeRequest> kept : requests.entrySet()) {
                UpdateResponse list = answers.answerAgain(this, kept.getValue());
                if (list != null && !list.equals(responses.get(kept.getKey()))) {
                    send(kept.getKey(), list, result);
                }
            }
            marshaller.write(result, out);
        }

        private void send(String id, UpdateResponse response, ObjectArrayList result) {
            response.markReadOnly();
            UpdateResponse sent = responses.put(id, response);
            result.add(response.mergeWith(sent != null ? sent : response.emptyInstance()));
        }
    }
}
