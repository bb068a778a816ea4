package com.fenvetro.a.b;

import com.fenvetro.a.b.f.b_2;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Buffered block cipher: takes bytes in any amounts and hands back whole processed blocks.
 * Each message runs from {@link #init} or the previous {@link #doFinal} to the next doFinal and
 * starts from a zero initialisation vector.
 */
public class d_2 {
    private final com.fenvetro.a.b.d.a_2 blockCipher;
    private final String transformation;
    private Cipher cipher;

    protected d_2(com.fenvetro.a.b.d.a_2 blockCipher, String padding) {
        this.blockCipher = blockCipher;
        this.transformation = blockCipher.getAlgorithmName() + "/" + padding;
    }

    public void init(boolean forEncryption, f_2 parameters) {
        try {
            cipher = Cipher.getInstance(transformation);
            SecretKeySpec key = new SecretKeySpec(((b_2) parameters).getKey(),
                blockCipher.getUnderlyingCipher().getAlgorithmName());
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key,
                new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot initialise " + transformation + ": " + e, e);
        }
    }

    /**
     * Processes the bytes and returns the output that is complete so far (possibly empty).
     */
    public byte[] processBytes(byte[] in, int off, int len) {
        byte[] out = cipher.update(in, off, len);
        return out != null ? out : new byte[0];
    }

    /**
     * Ends the message: returns the rest of its output and makes the cipher ready for the next one.
     */
    public byte[] doFinal() {
        try {
            return cipher.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Broken cipher data: " + e, e);
        }
    }
}
