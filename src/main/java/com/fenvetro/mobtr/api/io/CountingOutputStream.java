/*
 * An output filter whose target can be replaced with setOut. Every byte written is added to a
 * static total shared across all instances.
 */
package com.fenvetro.mobtr.api.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
  public static int bytesWritten;

  public CountingOutputStream() {
    super(null);
  }

  public CountingOutputStream(OutputStream out) {
    super(out);
  }

  public OutputStream getOut() {
    return out;
  }

  public void setOut(OutputStream out) {
    this.out = out;
  }

  @Override
  public void write(int b) throws IOException {
    bytesWritten++;
    out.write(b);
  }

  @Override
  public void write(byte[] buffer, int off, int len) throws IOException {
    // Both single-byte and array writes go straight to the target. This keeps FilterOutputStream's
    // byte-by-byte loop from counting the same bytes a second time in write(int).
    bytesWritten += len;
    out.write(buffer, off, len);
  }

}
