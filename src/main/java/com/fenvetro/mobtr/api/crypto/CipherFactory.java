/*
 * Keeps one RSA public key and one RSA private key in static fields shared by the whole process,
 * and hands out handshake transforms. loadKey and clearKey change those fields. getCipher copies
 * the keys loaded at the time of the call into the transform it returns, and each encrypt or
 * decrypt builds a new JCA cipher through transform.
 */
package com.fenvetro.mobtr.api.crypto;

import com.fenvetro.mobtr.api.MarshallerException;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Holds the handshake keys and gives the handshake cipher. A public key (PEM "PUBLIC KEY")
 * encrypts the data encryption key on the side that makes it; a private key (PEM "PRIVATE KEY")
 * decrypts it on the side that receives it.
 */
public final class CipherFactory {
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    private CipherFactory() {
    }

    public static synchronized void clearKey() {
        publicKey = null;
        privateKey = null;
    }

    /**
     * Loads a PEM-encoded RSA key, public (X.509) or private (PKCS#8).
     */
    public static synchronized void loadKey(String pem) {
        // The kind of key is told from the PEM label text alone.
        boolean isPrivate = pem.contains("PRIVATE KEY");
        // Strips the armor lines and all whitespace and leaves only the base64 body; a body that
        // is not valid base64 makes the decoder throw IllegalArgumentException.
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] encoded = Base64.getDecoder().decode(base64);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // Only the key of the loaded kind is replaced; the other key stays as it was.
            if (isPrivate)
                privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encoded));
            else
                publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Invalid key: " + e, e);
        }
    }

    public static synchronized ByteTransform getCipher(String algorithm) throws MarshallerException {
        if (!ALGORITHM.equals(algorithm))
            throw new MarshallerException("handshake encryption=" + algorithm);
        // The keys are copied here, so a later loadKey or clearKey does not change a transform
        // already handed out. A missing key shows only when encrypt or decrypt is called.
        final PublicKey encryptionKey = publicKey;
        final PrivateKey decryptionKey = privateKey;
        return new ByteTransform() {
            public byte[] encrypt(byte[] data) throws MarshallerException {
                return transform(Cipher.ENCRYPT_MODE, encryptionKey, data);
            }

            public byte[] decrypt(byte[] data) throws MarshallerException {
                return transform(Cipher.DECRYPT_MODE, decryptionKey, data);
            }
        };
    }

    private static byte[] transform(int mode, Key key, byte[] data) throws MarshallerException {
        if (key == null)
            throw new MarshallerException("no " + (mode == Cipher.ENCRYPT_MODE ? "public" : "private") + " key loaded");
        try {
            // With PKCS#1 padding, one call takes at most the key size in bytes minus 11.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new MarshallerException("handshake cipher failed: " + e);
        }
    }
}
