/*
 * Implements the session transport over one long-lived TCP socket, optionally wrapped in TLS, to a
 * host and port parsed from the config name. connect() opens the socket, writes the handshake
 * frame and starts ReadThread. send() writes a frame of requests and signals readLock; the thread
 * then reads one bundle and stores it in responses under updateLock. receive() takes that list if
 * present and signals updateLock so the thread may store the next one. Errors in the thread are
 * kept in error and rethrown by receive().
 */
package com.fenvetro.dxmarket.client.net;

import android.util.Log;

import com.fenvetro.mobtr.api.BundleInputStream;
import com.fenvetro.mobtr.api.ChecksumOutputStream;
import com.fenvetro.mobtr.api.Handshake;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.SignalLatch;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportCallback;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lombok.SneakyThrows;

/**
 * Transport over a plain or TLS socket. After connecting, the client sends a handshake that
 * conveys the parameters of the session like serialization and encryption
 * (see {@link Marshaller} and {@link MarshallerParams}).
 * <p/>
 * A reading thread reads one bundle of responses for each batch of sent requests and
 * hands it over to {@link #receive()}.
 * <p/>
 * No retry/reconnect mechanisms are implemented here.
 * <br/>
 * <b>Outputs:</b>
 * <ul>
 * <li>{@link #connect()} opens the socket, sends the handshake and starts the reading thread</li>
 * <li>{@link #disconnect()} closes the socket and interrupts the reading thread</li>
 * <li>{@link #send(ObjectList)} sends requests and unblocks the reading thread</li>
 * <li>{@link #receive()} takes the responses read so far, if any</li>
 * </ul>
 *
 * @see Handshake
 * @see Marshaller
 */

public class SocketTransport implements Transport {
    /**
     * Signalled by send() after each frame and awaited by ReadThread before it reads a bundle,
     * pairing reads with writes.
     */
    private final SignalLatch readLock = new SignalLatch("ReadResponses");
    /**
     * Signalled by connect() and by every receive(); ReadThread waits on it before publishing, so
     * it does not overwrite a bundle that has not been taken.
     */
    private final SignalLatch updateLock = new SignalLatch("UpdateResponses");
    private final SessionConfig config;
    private final LogSink hostListener;
    private Marshaller session; // mutable
    private ChecksumOutputStream output;
    private BundleInputStream input;
    private ReadThread readThread;
    /**
     * Latest bundle published by ReadThread; null when nothing is pending.
     */
    private ObjectList responses;
    private TransportCallback listener;
    private Socket socket;
    /**
     * Failure recorded by ReadThread; receive() throws it until connect() or disconnect() clears
     * it.
     */
    private Exception error;
    private String host;
    private int port;
    /**
     * True from a send until receive() hands over a bundle; while it is set, empty request lists
     * are not sent.
     */
    private boolean awaitingResponses;

    public SocketTransport(SessionConfig conf, LogSink host_notificator) {
        config = conf;
        hostListener = host_notificator;
        String name = conf.getName();
        // The name must be host:port, split at the first colon: h:7000 gives host h and port 7000.
        // A name with no colon throws IllegalArgumentException, and a non-numeric port throws
        // NumberFormatException.
        int colonIndex = name != null ? name.indexOf(":") : -1;
        if (colonIndex == -1) {
            throw new IllegalArgumentException();
        }

        host = name.substring(0, colonIndex);
        port = Integer.parseInt(name.substring(colonIndex + 1));
    }

    public void setCallback(TransportCallback callback) {
        listener = callback;
    }

    public void send(ObjectList requests) throws SessionException {
        // Example: with awaitingResponses true and an empty list, nothing is written, so repeated
        // heartbeats add no frames before the reply arrives; non-empty lists are always written.
        if (requests.size() != 0 || !awaitingResponses) {
            try {
                awaitingResponses = true;
                session.write(requests, output);
                output.writeFrame();
                // The frame is complete before the reader is woken, so it reads a bundle the
                // server was asked for.
                readLock.signal();
            } catch (Exception e) {
                // Any write failure tears down the socket and reader before it is reported.
                disconnect();
                throw new SessionException("Failed to send requests", e);
            }
        }
    }

    public boolean isOpen() {
        return socket != null && socket.isConnected();
    }

    @SneakyThrows
    public boolean connect() {
        if (socket != null) {
            throw new IllegalStateException();
        }

        IOException caught = null;
        try {
            session = config.getMarshaller();
            Socket s = new Socket();
            // The TCP connect gives up after 2000 ms.
            s.connect(new InetSocketAddress(host, port), 2000);
            if ("TLS".equals(session.getParams().getEncryption())) {
                SSLSocket asSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(s, host, port, true);
                s = asSocket;
                socket = asSocket;
                asSocket.setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                SSLSession sslSession = asSocket.getSession();
                // getSession() runs the TLS handshake; the peer certificate must then match host
                // under the platform's default HTTPS hostname rules, or SSLHandshakeException
                // aborts the connect.
                if (!hv.verify(host, sslSession)) {
                    throw new SSLHandshakeException("Expected " + host + ", found " + sslSession.getPeerPrincipal());
                }
            }
            socket = s;
            // A socket read that waits longer than 35000 ms throws SocketTimeoutException.
            socket.setSoTimeout(35000);
            hostListener.onMessage(socket.getLocalAddress().getHostAddress());

            output = new ChecksumOutputStream(socket.getOutputStream());
            input = new BundleInputStream(socket.getInputStream());

            MarshallerParams params = session.getParams();
            // The handshake carrying the marshaller parameters is the first frame on the stream,
            // ahead of any requests.
            Handshake.write(output, params);
            output.writeFrame();

            // A bundle left over from an earlier session is dropped, and updateLock is signalled
            // so the new reader can publish its first bundle.
            responses = null;
            updateLock.signal();

            readThread = new ReadThread();
            readThread.start();
        } catch (IOException e) { // socket and connection errors
            caught = e;
            Log.e("DXM-MOBTR", "IOException  caught [" + host + ":" + port + "]", caught);
            disconnect();
        }
        if (caught != null) {
            throw new SessionException("Connection failed", caught);
        }

        error = null; // clear previous error
        return true;
    }

    /**
     * Closing the socket makes a blocked read in ReadThread fail, and the interrupt ends its loop
     * at the next isInterrupted() check.
     */
    public synchronized void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        awaitingResponses = false;
        error = null; // clear error
        session = null;
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    public void flush() throws SessionException {
        // Sending on a socket needs no preparation; this only checks that connect() has completed.
        if (socket == null || session == null || readThread == null) {
            throw new SessionException("Not connected");
        }
    }

    public void reset() {
    }

    public ObjectList receive() throws SessionException {
        // A reader failure is reported first, even if a bundle is also waiting.
        if (error != null) {
            throw new SessionException("Cannot read responses", error);
        }
        synchronized (updateLock) {
            ObjectList result = responses;
            // Null is returned while the reader has not published; awaitingResponses is cleared
            // only when a bundle is actually taken.
            if (responses != null) {
                responses = null;
                awaitingResponses = false;
            }
            updateLock.signal();
            return result;
        }
    }

    private class ReadThread extends Thread {
        private ObjectArrayList buffer = new ObjectArrayList();

        public ReadThread() {
            super("read");
        }

        public void run() {
            try {
                while (!isInterrupted()) {
                    // wait until requests have been sent
                    readLock.await(0L);

                    if (isInterrupted()) {
                        throw new InterruptedException("Reading thread interrupted");
                    }

                    // Each wake-up reads one bundle, matching the one frame send() wrote.
                    input.startBundle();
                    session.read(buffer, input);
                    synchronized (updateLock) {
                        // wait until the previous responses have been taken
                        updateLock.await(0L);
                        if (responses != null) {
                            // If responses is still set here, the wait ended before receive() took
                            // the previous bundle, and the thread ends with this error.
                            throw new IllegalStateException("Old responses weren't acquired!!! responses.size() = " + responses.size());
                        }
                        responses = buffer.drainToList();
                        if (listener != null) {
                            // The callback runs after responses is set, so a receive() it triggers
                            // finds the bundle.
                            listener.onTransportEvent();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the thread and is kept for receive(); reading resumes only
                // after a new connect() starts a new thread.
                error = e;
                e.printStackTrace();
            }
        }
    }
}
