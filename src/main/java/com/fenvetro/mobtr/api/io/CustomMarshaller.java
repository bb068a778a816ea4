/*
 * A marshaller for serializer names that begin with CUSTOM. It tops the supplied chains with a
 * TransferObjectInputStream and a SerializableOutputStream, built for the integer protocol version
 * in the params, and moves each object through them. Both create methods run during construction,
 * so a bad name or version makes the constructor throw IllegalArgumentException.
 */
package com.fenvetro.mobtr.api.io;

import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

public class CustomMarshaller extends AbstractMarshaller {

  public CustomMarshaller(MarshallerParams settings, CountingInputStream inputChain, CountingOutputStream outputChain) {
    super(settings, inputChain, outputChain);
  }

  @Override
  protected CountingInputStream createInputChain(MarshallerParams params, CountingInputStream inputChain) {
    String sf = params.getSerializerName();
    if (!sf.startsWith("CUSTOM"))
      throw new IllegalArgumentException("CustomMarshaller can only work with CUSTOM serialization framework");

    String version = params.getSerializerVersion();
    try {
      // The version must be a plain integer: "3" gives protocol 3, while "3a" or null raises
      // NumberFormatException and is reported as IllegalArgumentException.
      int protocolVersion = Integer.parseInt(version);
      TransferObjectInputStream ois = new TransferObjectInputStream(inputChain, protocolVersion);
      // The wrapper reads from the object stream, while setIn and finish still reach the chain
      // below.
      return new ChainedInputStream(ois, inputChain);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Can not parse protocol version: " + version);
    }
  }

  @Override
  protected CountingOutputStream createOutputChain(MarshallerParams params, CountingOutputStream outputChain) {
    String sf = params.getSerializerName();
    if (!sf.startsWith("CUSTOM"))
      throw new IllegalArgumentException("CustomMarshaller can only work with CUSTOM serialization framework");

    String version = params.getSerializerVersion();
    try {
      int protocolVersion = Integer.parseInt(version);
      SerializableOutputStream oos = new SerializableOutputStream(outputChain, protocolVersion);
      // Writes go into the serializing stream, while setOut still reaches the chain below.
      return new ChainedOutputStream(oos, outputChain);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Can not parse protocol version: " + version);
    }
  }

  @Override
  protected Object readObject2(CountingInputStream inputChain) throws IOException {
    // The cast holds because createInputChain placed the object stream directly under the chain
    // handed in here.
    TransferObjectInputStream ois = (TransferObjectInputStream) inputChain.getIn();
    return ois.readCustomObject();
  }

  @Override
  protected void writeObject2(Object obj, CountingOutputStream outputChain) throws IOException {
    SerializableOutputStream oos = (SerializableOutputStream) outputChain.getOut();
    oos.writeSerializable(obj);
  }
}
