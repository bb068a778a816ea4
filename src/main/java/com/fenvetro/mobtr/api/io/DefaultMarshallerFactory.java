package com.fenvetro.mobtr.api.io;

import com.fenvetro.a.b.e.c_2;
import com.fenvetro.a.b.e_2;
import com.fenvetro.a.b.f.b_2;
import com.fenvetro.a.b.l;
import com.fenvetro.a.c.a.d_2;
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

  private static String getProperty(String name, String defaultValue) {
    String value = System.getProperty(name);
    return value != null ? value : defaultValue;
  }

  private static c_2 createCipher() {
    return new c_2(new com.fenvetro.a.b.d.a_2(new com.fenvetro.a.b.c.a_2()));
  }

  // creates marshaller according to the specified parameters
  @Override
  public Marshaller createMarshaller(MarshallerParams settings) throws MarshallerException {
    // read defaults
    if (settings.getEncryption() == null)
      settings.parseEncryption(getProperty("marshaller.encryption", "RSA/AES256"));

    if (settings.getSerializer() == null)
      settings.parseSerializer(getProperty("marshaller.serialization", "OBJECT"));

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
      if (!"AES256".equals(ep))
        throw new MarshallerException("encryption=" + ef);
        // the handshake cipher transfers the data encryption key
      byte[] key;
      ByteTransform handshakeCipher = CipherFactory.getCipher(settings.getEncryptionAlgorithm());

      if (settings.getKey() == null) {
        // generate key:
        e_2 kgen = new e_2();
        l p = new l(new SecureRandom(), 256);
        kgen.a(p);
        key = kgen.a();
        // encrypt the key and put it into the settings:
        byte[] handshake = handshakeCipher.encrypt(key);
        settings.setKey(new String(d_2.a(handshake)));
      } else {
        // decrypt key from the settings:
        byte[] handshake = handshakeCipher.decrypt(d_2.a(settings.getKey()));
        key = handshake;
      }
      //extract data encryption cipher parameters - init the chain
      b_2 bp = new b_2(key);
      DecryptingInputStream cis = new DecryptingInputStream(inputChain, createCipher(), bp);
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
      return new ObjectMarshaller(settings, inputChain, outputChain);
    } else if (sf.startsWith("CUSTOM")) {
      return new CustomMarshaller(settings, inputChain, outputChain);
    }
    throw new MarshallerException("serialialization=" + sf);
  }
}
