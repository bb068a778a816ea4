package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The first message of a socket session: the client's marshaller settings (serialization,
 * encryption and the encrypted data key), which the server needs to make the same marshaller.
 * The HTTP transport sends the same three values as query parameters instead.
 */
public final class Handshake {
    private Handshake() {
    }

    public static void write(OutputStream out, MarshallerParams params) throws IOException {
        TransferOutputStream output = new TransferOutputStream(out);
        output.writeString(params.getSerializer());
        output.writeString(params.getEncryption());
        output.writeString(params.getKey());
        output.flush();
    }

    public static MarshallerParams read(InputStream in) throws IOException {
        TransferInputStream input = new TransferInputStream(in);
        MarshallerParams params = new MarshallerParams();
        params.parseSerializer(input.readString());
        params.parseEncryption(input.readString());
        params.setKey(input.readString());
        return params;
    }
}
