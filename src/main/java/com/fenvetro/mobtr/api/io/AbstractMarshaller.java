/*
 * Frames a batch of objects on a stream chain as a count byte followed by each object, with each
 * object written by the subclass. The constructor builds the input and output chains once, through
 * the overridable create methods. Each write or read first points the innermost stream at the
 * given raw stream through setOut or setIn, then uses the chain.
 */
package com.fenvetro.mobtr.api.io;

import com.fenvetro.mobtr.api.Marshaller;
import com.fenvetro.mobtr.api.MarshallerParams;
import com.fenvetro.mobtr.collections.ObjectList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractMarshaller implements Marshaller {

  // byte from input stream to object and back - with ciphering, compression and serialization.
  private final CountingOutputStream outputChain;
  private final CountingInputStream inputChain;

  private final MarshallerParams settings;

  protected AbstractMarshaller(MarshallerParams settings, CountingInputStream inputChain, CountingOutputStream outputChain) {
    this.settings = settings;
    // These calls run from the superclass constructor, so overrides of the create methods must not
    // rely on subclass fields, which are not yet set.
    this.outputChain = createOutputChain(settings, outputChain);
    this.inputChain = createInputChain(settings, inputChain);
  }

  protected CountingInputStream createInputChain(MarshallerParams params, CountingInputStream inputChain) {
    return inputChain;
  }

  protected CountingOutputStream createOutputChain(MarshallerParams params, CountingOutputStream outputChain) {
    return outputChain;
  }

  @Override
  public MarshallerParams getParams() {
    return settings;
  }

  protected abstract void writeObject2(Object obj, CountingOutputStream outputChain) throws IOException;

  protected abstract Object readObject2(CountingInputStream inputChain) throws IOException;

  @Override
  public void write(ObjectList objects, OutputStream out) throws IOException {
    int numObjects = objects.size();
    if (numObjects == 0)
      return;
    // The count goes out as a single byte, so 255 is the largest batch. An empty list writes
    // nothing at all, not even a zero count.
    if (numObjects > 0xff)
      throw new IllegalArgumentException("Too many objects: " + numObjects);
    outputChain.setOut(out);
    outputChain.write(numObjects);
    for (int i = 0; i < numObjects; i++)
      writeObject2(objects.elementAt(i), outputChain);
    // FilterOutputStream flush passes the flush down through every layer of the chain to the raw
    // stream.
    outputChain.flush();
  }

  @Override
  public int read(ObjectList objects, InputStream in) throws IOException {
    inputChain.setIn(in);
    int numObjects = inputChain.read();
    // A negative value means end of stream and is read as an empty batch. A count byte of 0 still
    // finishes the chain and returns 0.
    if (numObjects < 0)
      return 0;
    for (int i = 0; i < numObjects; i++)
      objects.append(readObject2(inputChain));
    // Lets every finishable layer in the chain complete its pending work after the last object.
    inputChain.finish();
    return numObjects;
  }
}
