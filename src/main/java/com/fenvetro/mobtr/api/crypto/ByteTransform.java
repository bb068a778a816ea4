package com.fenvetro.mobtr.api.crypto;

import com.fenvetro.mobtr.api.MarshallerException;

/**
 * A reversible transformation of byte arrays, such as the handshake cipher that carries the data
 * encryption key.
 */
public interface ByteTransform {
    public byte[] encrypt(byte[] data) throws MarshallerException;

    public byte[] decrypt(byte[] data) throws MarshallerException;
}
