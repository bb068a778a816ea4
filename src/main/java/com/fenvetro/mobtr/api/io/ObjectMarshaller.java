package com.fenvetro.mobtr.api.io;

import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Marshals objects with standard Java serialization.
 */

public class ObjectMarshaller extends AbstractMarshaller {

  public ObjectMarshaller(MarshallerParams settings, CountingInputStream inputChain, CountingOutputStream outputChain) {
    super(settings, inputChain, outputChain);
  }

  @Override
  protected Object readObject2(CountingInputStream inputChain) throws IOException {
    try {
      ObjectInputStream ois = new ObjectInputStream(inputChain.getIn());
      return ois.readObject();
    } catch (ClassNotFoundException e) {
      throw new IOException(e.toString());
    }
  }

  @Override
  protected void writeObject2(Object obj, CountingOutputStream outputChain) throws IOException {
    ObjectOutputStream ois = new ObjectOutputStream(outputChain.getOut());
    ois.writeObject(obj);
  }
}
