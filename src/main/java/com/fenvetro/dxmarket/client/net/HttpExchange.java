package com.fenvetro.dxmarket.client.net;

import android.util.Log;

import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.session.SessionException;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class HttpExchange performs one HTTP round trip of a session:
 * <ul>
 * <li>{@link #sendRequests(ObjectList)} posts an {@link ObjectList} of requests</li>
 * <li>{@link #readResponses()} reads an {@link ObjectList} of responses</li>
 * </ul>
 * <p/>
 * Failures are reported as {@link SessionException} exceptions.
 * <p/>
 * It performs no synchronization in sendRequests/readResponses. It's client responsibility to ensure call order,<br>
 * e. g. to make sure that next {@link #sendRequests(ObjectList)} comes after related
 * {@link #readResponses()} has finished (or {@link #disconnect()} is called instead).
 */
public class HttpExchange {
    private final Marshaller session;
    private HttpURLConnection connection;
    private InputStream responseStream;
    private OutputStream requestStream;

    /**
     * Opening the URL does not connect; the request goes out when sendRequests() writes the body.
     */
    public HttpExchange(URL sessionURL, Marshaller session) throws SessionException {
        try {
            this.session = session;
            this.connection = openConnection(sessionURL);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
        } catch (IOException e) {
            disconnect();
            throw new SessionException("Failed to establish connection to " + sessionURL, e);
        }
    }

    private HttpURLConnection openConnection(URL sessionURL) throws IOException {
        return (HttpURLConnection) sessionURL.openConnection();
    }

    private void closeResponseStream() {
        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (IOException e) {
                Log.w("DXM-MOBTR", "Failed to close input stream.", e);
            } finally {
                responseStream = null;
            }
        }
    }

    private void closeRequestStream() {
        if (requestStream != null) {
            try {
                requestStream.close();
            } catch (IOException e) {
                Log.w("DXM-MOBTR", "Failed to close outputstream.", e);
            } finally {
                requestStream = null;
            }
        }
    }

    public void disconnect() {
        closeResponseStream();
        closeRequestStream();
        // Once the connection is dropped, this exchange cannot be used again.
        connection = null;
    }

    /**
     * Writes the requests as the body of the POST request.
     *
     * @exception SessionException if the requests cannot be written to the connection
     */
    public void sendRequests(ObjectList requests) throws SessionException {
        try {
            // Headers and doOutput must be set before getOutputStream(), which starts the request.
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setDoOutput(true);
            requestStream = connection.getOutputStream();
            session.write(requests, requestStream);
        } catch (IOException e) {
            requestStream = null;
            connection.disconnect();
            throw new SessionException("Failed to send requests", e);
        } finally {
            // The stream is always closed, which completes the POST body.
            closeRequestStream();
        }
    }

    /**
     * Reads the server's answer:
     * <ul>
     * <li>a response code of 400 or above means error, the server's error output is put into the exception
     * <li>200 is the only success code, any other code is an error as well
     * </ul>
     *
     * @return the responses read from the server
     * @exception SessionException if the responses cannot be read
     */
    public ObjectList readResponses() throws SessionException {
        try {
            // Usually a no-op because sendRequests() already closed it. The request body must be
            // complete before the response code is read.
            closeRequestStream();
            int r = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            if (r >= 400) {
                StringBuffer sb = new StringBuffer();
                // For a code of 400 or above, the server's error body becomes the message of the
                // exception.
                final InputStream errorStream = connection.getErrorStream();
                final BufferedReader in = new BufferedReader(new InputStreamReader(
                        errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));

                while (true) {
                    final String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append('\n');
                }
                throw new IOException(r + "  " + responseMessage + "\n" +
                        "server stacktrace follows: \n" +
                        ">====================\n" +
                        sb.toString() +
                        "<======================");
            } else if (r != 200) {
                throw new IOException("Unexpected reply from server: " + r + " " + responseMessage);
            }

            responseStream = connection.getInputStream();
            ObjectArrayList responses = new ObjectArrayList(10);
            session.read(responses, responseStream);
            return responses;
        } catch (IOException e) {
            responseStream = null;
            // On failure the connection is released, so later calls on this exchange cannot
            // succeed.
            connection.disconnect();
            throw new SessionException("Failed to read responses", e);
        } finally {
            // The response stream is closed after reading, whether it succeeded or failed.
            closeResponseStream();
        }
    }
}
