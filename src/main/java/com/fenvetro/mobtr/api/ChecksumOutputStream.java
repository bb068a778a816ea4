/*
 * Holds written bytes in memory and sends them to the wrapped stream only when writeFrame is
 * called, which writes a length prefix and the bytes, flushes, then empties the buffer for the
 * next frame; flush alone sends nothing buffered.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.io.OutputStream;

public class ChecksumOutputStream extends OutputStream {
	private GrowableByteBuffer buffer = new GrowableByteBuffer();
	private OutputStream out;

	public ChecksumOutputStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * The length is four bytes, high byte first, so a 300-byte frame starts 00 00 01 2C.
	 */
	public void writeFrame() throws IOException {
		int frameSize = buffer.size();
		// write length
		out.write((frameSize >>> 24) & 0xFF);
		out.write((frameSize >>> 16) & 0xFF);
		out.write((frameSize >>> 8) & 0xFF);
		out.write((frameSize >>> 0) & 0xFF);
		// write data
		buffer.writeTo(out);
		out.flush();
		buffer.reset();
	}

	public void close() throws IOException {
		out.close();
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void write(int b) {
		buffer.writeByte(b);
	}

	public void write(byte[] b) {
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) {
		buffer.write(b, off, len);
	}
}
