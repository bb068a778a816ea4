package com.fenvetro.mobtr.api.compression;

import com.a.a.i;
import com.a.a.j;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CompressionStreams {

  // compression type 2 is the JZLIB compression
  public static InputStream createInputStream(int compressionType, InputStream in) {
    switch (compressionType) {
    case 2:
      return new i(in);
    default:
      throw new IllegalArgumentException("Unknown compression type");
    }
  }

  public static OutputStream createOutputStream(int compressionType, OutputStream out) {
    switch (compressionType) {
    case 2:
      j zos = new j(out, 9);
      zos.a(1);
      return new BufferedOutputStream(zos, 4*1024);
    default:
      throw new IllegalArgumentException("Unknown compress_type!");
    }
  }

}
