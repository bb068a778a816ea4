/*
 * A decrypting input layer that can be finished. finish first processes a block still pending in
 * the cipher, then finishes the stream beneath if that stream is Finishable.
 */
package com.fenvetro.mobtr.api.io;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import com.fenvetro.mobtr.api.crypto.CipherInputStream;

import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends CipherInputStream implements Finishable {
  public DecryptingInputStream(InputStream in, BufferedBlockCipher cc, CipherParameters bp) {
    super(in, cc, bp);
  }

  @Override
  public void finish() throws IOException {
    // a pending block has to be processed before the chain is finished
    if (blockPending) {
      fillBuffer();
      // A block still pending after the extra fill cannot be completed, so finishing stops here
      // and the layers below are not finished.
      if (blockPending)
        throw new IllegalStateException();

    }
    if (internal instanceof Finishable)
      ((Finishable) internal).finish();
  }
}
