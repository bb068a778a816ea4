/*
 * An input filter whose source can be swapped with setIn. Bytes read are added to a static total
 * shared by all instances, so each layer of a chain adds to it. finish is passed on to the wrapped
 * stream only when that stream is Finishable.
 */
package com.fenvetro.mobtr.api.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream implements Finishable {
  public static int bytesRead;

  public CountingInputStream() {
    // Starts with no stream, so setIn must be called before any read.
    super(null);
  }

  public CountingInputStream(InputStream in) {
    super(in);
  }

  public InputStream getIn() {
    return in;
  }

  public void setIn(InputStream in) {
    this.in = in;
  }

  @Override
  public void finish() throws IOException {
    if (in instanceof Finishable)
      ((Finishable) in).finish();
  }

  @Override
  public int read() throws IOException {
    bytesRead++;
    return super.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int n = super.read(b, off, len);
    if (n > 0)
      bytesRead += n;
    return n;
  }
}
