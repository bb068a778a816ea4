/*
 * Each object gets its own ObjectOutputStream or ObjectInputStream over the chain's current top
 * stream. Every object therefore carries its own stream header, and writes and reads must pair
 * one-to-one. Reading accepts only classes whose element type is a primitive, String or an
 * ElementContainer.
 */
package com.fenvetro.mobtr.api.io;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.MarshallerParams;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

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
      ObjectInputStream ois = new ObjectInputStream(inputChain.getIn()) {
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          // the stream carries transfer objects, which are made of strings and primitives
          Class<?> type = super.resolveClass(desc);
          // Array types are reduced to their element type, so String[][] is checked as String and
          // int[] as int.
          Class<?> element = type;
          while (element.isArray())
            element = element.getComponentType();
          // An Integer, or any other class outside these three groups, is rejected with
          // InvalidClassException.
          if (!element.isPrimitive() && element != String.class && !ElementContainer.class.isAssignableFrom(element))
            throw new InvalidClassException(desc.getName(), "not a transfer object");
          return type;
        }
      };
      return ois.readObject();
    } catch (ClassNotFoundException e) {
      // Only the text of the class-not-found error is kept in the IOException.
      throw new IOException(e.toString());
    }
  }

  @Override
  protected void writeObject2(Object obj, CountingOutputStream outputChain) throws IOException {
    ObjectOutputStream ois = new ObjectOutputStream(outputChain.getOut());
    ois.writeObject(obj);
  }
}
