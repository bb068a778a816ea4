/*
 * Implements the session transport over HTTP in two phases. connect() makes one GET request to the
 * configured address, passing the marshaller's serialization, encryption and key as query
 * parameters, and keeps the URL read from the first line of the reply. Each exchange then needs
 * flush() to create a fresh HttpExchange that POSTs to that URL, then send() and receive(), then
 * reset() to drop it. send() or receive() without a prior flush() throws IllegalStateException.
 * disconnect() forgets the URL and marshaller, so isOpen() turns false and flush() fails until the
 * next connect().
 */
package com.fenvetro.dxmarket.client.net;

import android.util.Log;

import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.session.SessionConfig;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.session.Transport;
import com.fenvetro.mobtr.session.TransportCallback;
import com.fenvetro.mobtr.collections.ObjectList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

/**
 * HttpTransport obtains a session URL from the configured address and then posts each
 * exchange to that URL. It uses {@link HttpExchange} for the low-level interaction with it.
 *
 * @see HttpExchange
 */
public class HttpTransport implements Transport {
    private final SessionConfig config;
    /**
     * Set only by a successful connect(); isOpen() reports whether it is set, and while it is set
     * connect() skips the session request.
     */
    private URL sessionUrl;
    private Marshaller session;
    /**
     * Exchange for the current round trip: created by flush(), cleared by reset(), and null
     * between exchanges.
     */
    private HttpExchange negotiation = null;

    public HttpTransport(SessionConfig config) {
        this.config = config;
    }

    /**
     * Callbacks are ignored; responses reach the caller only through receive().
     */
    @Override
    public void setCallback(TransportCallback callback) {
    }

    @Override
    public void send(ObjectList requests) throws SessionException {
        if (negotiation == null) {
            throw new IllegalStateException("you have no negotiation created");
        }

        negotiation.sendRequests(requests);
    }


    @Override
    public boolean isOpen() {
        return sessionUrl != null;
    }

    @Override
    @SneakyThrows
    public boolean connect() {
        // Repeated calls while a session URL is held return true without contacting the server.
        if (sessionUrl == null) {
            session = config.getMarshaller();
            MarshallerParams marshallerParams = session.getParams();
            /* access URL, get session URL returned, save it in sessionUrl, then
             * open new connection to sessionUrl in flush() */
            HttpURLConnection sessionCreate = null;
            try {
                try {
                    String addr = config.getAddress();
                    Log.i("DXM-MOBTR", "Establishing session to " + addr + " with serialization=" +
                            marshallerParams.getSerializer() + ", encryption=" + marshallerParams.getEncryption());
                    URL url = new URL(addr +
                            "?serialization=" + marshallerParams.getSerializer() +
                            "&encryption=" + marshallerParams.getEncryption() +
                            "&key=" + marshallerParams.getKey());
                    sessionCreate = (HttpURLConnection) url.openConnection();
                    sessionCreate.connect();
                    // Any status other than 200 becomes an IOException, which the catch below
                    // turns into a SessionException, and sessionUrl stays null.
                    if (sessionCreate.getResponseCode() != 200) {
                        throw new IOException(sessionCreate.getResponseCode() + " : " + sessionCreate.getResponseMessage());
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(sessionCreate.getInputStream()));
                    // Only the first line of the body is used; it must parse as a URL, and every
                    // later POST goes to it.
                    sessionUrl = new URL(in.readLine());
                    Log.i("DXM-MOBTR", "Session is established with " + sessionUrl.getAuthority());
                    in.close();
                } catch (IOException e) {
                    throw new SessionException("Connection failed", e);
                }
            } finally {
                // The setup connection is released whether or not the session was created; it is
                // never used for the exchanges.
                if (sessionCreate != null) {
                    sessionCreate.disconnect();
                }
            }


        }
        return sessionUrl != null;
    }

    @Override
    public void disconnect() {
        sessionUrl = null;
        session = null;
    }

    @Override
    public void flush() throws SessionException {
        // connect() sets session and disconnect() clears it, so after a disconnect this fails with
        // SessionException.
        if (session != null) {
            // A new connection per exchange, because an HttpURLConnection carries a single request
            // and response.
            negotiation = new HttpExchange(sessionUrl, session);
        } else {
            throw new SessionException("Not connected");
        }
    }

    @Override
    public void reset() {
        if (negotiation != null) {
            // Closes any streams left by the finished exchange; send() and receive() then fail
            // until the next flush().
            negotiation.disconnect();
            negotiation = null;
        }
    }

    @Override
    public ObjectList receive() throws SessionException {
        if (negotiation == null) {
            throw new IllegalStateException("You have no negotiation created");
        }

        return negotiation.readResponses();
    }


}
