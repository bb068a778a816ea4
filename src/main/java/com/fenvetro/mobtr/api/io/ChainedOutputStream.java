/*
 * A chain layer that writes to the stream it wraps but forwards setOut to the inner layer, so the
 * raw target always lands on the innermost stream.
 */
package com.fenvetro.mobtr.api.io;

import java.io.OutputStream;

public class ChainedOutputStream extends CountingOutputStream {

  private CountingOutputStream delegate;

  public ChainedOutputStream(OutputStream out, CountingOutputStream delegate) {
    super(out);
    this.delegate = delegate;
  }

  @Override
  public void setOut(OutputStream out) {
    delegate.setOut(out);
  }
}
