/*
 * Builds a Marshaller from MarshallerParams by stacking layers on a pair of bare counting streams.
 * Encryption sits nearest the raw stream, JZLIB compression goes above it, and the serializer
 * chosen by name goes on top. Missing encryption or serializer settings are filled in from system
 * properties, and the params object is changed in place, including its key. An unsupported
 * encryption mode, compression variant or serializer name raises MarshallerException.
 */
package com.fenvetro.mobtr.api.io;

import org.bouncycastle.crypto.CipherKeyGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;
import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerException;
import com.fenvetro.mobtr.api.MarshallerFactory;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.compression.CompressionStreams;
import com.fenvetro.mobtr.api.crypto.ByteTransform;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.mobtr.api.crypto.CipherOutputStream;

import java.security.SecureRandom;

public class DefaultMarshallerFactory extends MarshallerFactory {

  /**
   * Reads a JVM system property and returns the default when the property is unset.
   */
  private static String getProperty(String name, String defaultValue) {
    String value = System.getProperty(name);
    return value != null ? value : defaultValue;
  }

  private static PaddedBufferedBlockCipher createCipher() {
    // Each call builds a fresh padded AES cipher in CBC mode. Input and output get separate
    // instances because CBC keeps chaining state between blocks.
    return new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(AESEngine.newInstance()));
  }

  // creates marshaller according to the specified parameters
  @Override
  public Marshaller createMarshaller(MarshallerParams settings) throws MarshallerException {
    // read defaults
    if (settings.getEncryption() == null)
      settings.parseEncryption(getProperty("marshaller.encryption", "RSA/AES256"));

    // The defaults are written into the caller's params object, so its later getters return the
    // chosen values.
    if (settings.getSerializer() == null)
      settings.parseSerializer(getProperty("marshaller.serialization", "OBJECT"));

    // Innermost streams with no target yet. The marshaller sets the raw stream on them for each
    // read and write.
    CountingInputStream inputChain = new CountingInputStream();
    CountingOutputStream outputChain = new CountingOutputStream();

    // extract encryption framework/parameters:
    String ef = settings.getEncryption();
    String ep = settings.getEncryptionMode();
    // serialization framework/parameters:
    String sf = settings.getSerializerName();
    String sp = settings.getSerializerVariant();

    // no input/output encryption structures for NONE and TLS
    if (!"NONE".equals(ef) && !"TLS".equals(ef)) {
      // Only the AES256 mode is accepted for the data cipher whenever encryption is on.
      if (!"AES256".equals(ep))
        throw new MarshallerException("encryption=" + ef);
        // the handshake cipher transfers the data encryption key
      byte[] key;
      ByteTransform handshakeCipher = CipherFactory.getCipher(settings.getEncryptionAlgorithm());

      // With no key in the params, this side creates the data key and publishes it through setKey,
      // encrypted by the handshake cipher and Base64 encoded. With a key present, it reverses
      // those steps, so both ends end up with the same key bytes.
      if (settings.getKey() == null) {
        // generate key:
        CipherKeyGenerator kgen = new CipherKeyGenerator();
        // 256 is the key size in bits, which gives a 32-byte AES key.
        KeyGenerationParameters p = new KeyGenerationParameters(new SecureRandom(), 256);
        kgen.init(p);
        key = kgen.generateKey();
        // encrypt the key and put it into the settings:
        byte[] handshake = handshakeCipher.encrypt(key);
        settings.setKey(new String(Base64.encode(handshake)));
      } else {
        // decrypt key from the settings:
        byte[] handshake = handshakeCipher.decrypt(Base64.decode(settings.getKey()));
        key = handshake;
      }
      //extract data encryption cipher parameters - init the chain
      KeyParameter bp = new KeyParameter(key);
      DecryptingInputStream cis = new DecryptingInputStream(inputChain, createCipher(), bp);
      // Passing the base stream as delegate keeps setIn reaching the innermost stream, which now
      // feeds the decrypting layer.
      inputChain = new ChainedInputStream(cis, inputChain);
      CipherOutputStream cos = new CipherOutputStream(outputChain, createCipher(), bp);
      outputChain = new ChainedOutputStream(cos, outputChain);
    }

    // extract compression framework and create the stream 
    if (sp != null) {
      if ("JZLIB".equals(sp)) {
        // insert chained decompressor/compressor into the chain:
        inputChain = new ChainedInputStream(CompressionStreams.createInputStream(2, inputChain), inputChain);
        // need flush-compressor to be chained
        outputChain = new ChainedOutputStream(CompressionStreams.createOutputStream(2, outputChain), outputChain);
      } else
        throw new MarshallerException("compression=" + sp);
    }

    // extract and create serialization framework
    if ("OBJECT".equals(sf)) {
      // The layering order sets the data flow. A write serializes, compresses, encrypts and then
      // reaches the raw stream, and a read undoes these steps in reverse.
      return new ObjectMarshaller(settings, inputChain, outputChain);
    } else if (sf.startsWith("CUSTOM")) {
      // Any name starting with CUSTOM goes to CustomMarshaller, which adds its own object-stream
      // layer on top of these chains.
      return new CustomMarshaller(settings, inputChain, outputChain);
    }
    throw new MarshallerException("serialialization=" + sf);
  }
}
