/*
 * Maps a numeric compression type to a stream pair; only type 2 is known, and any other value
 * throws IllegalArgumentException.
 */
package com.fenvetro.mobtr.api.compression;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CompressionStreams {

  // compression type 2 is the JZLIB compression
  public static InputStream createInputStream(int compressionType, InputStream in) {
    switch (compressionType) {
    case 2:
      return new FramedZInputStream(in);
    default:
      throw new IllegalArgumentException("Unknown compression type");
    }
  }

  public static OutputStream createOutputStream(int compressionType, OutputStream out) {
    switch (compressionType) {
    case 2:
      // Uses the best compression level with partial flush, so a flush emits the pending
      // compressed data to the reader without ending the zlib stream.
      ZOutputStream zos = new ZOutputStream(out, JZlib.Z_BEST_COMPRESSION);
      zos.setFlushMode(JZlib.Z_PARTIAL_FLUSH);
      // The 4 KiB buffer collects small writes before they reach the compressor, and flushing it
      // passes them on.
      return new BufferedOutputStream(zos, 4*1024);
    default:
      throw new IllegalArgumentException("Unknown compress_type!");
    }
  }

}
