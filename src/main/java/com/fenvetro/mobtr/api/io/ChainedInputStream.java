package com.fenvetro.mobtr.api.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * In order to support chaining we extend filtering stream
 * that knows about incapsulated delegate stream.
 */

public class ChainedInputStream extends CountingInputStream {
  private CountingInputStream delegate;

  public ChainedInputStream(InputStream in, CountingInputStream delegate) {
    super(in);
    this.delegate = delegate;
  }

  @Override
  public void setIn(InputStream in) {
    delegate.setIn(in);
  }
  @Override
  public void finish() throws IOException {
    super.finish();
    delegate.finish();
  }
}
