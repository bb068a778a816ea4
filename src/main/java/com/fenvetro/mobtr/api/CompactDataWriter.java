/*
 * Encodes ints, longs, booleans and strings in the variable-length form that CompactDataReader
 * decodes, choosing the shortest form whose signed range holds the value. Each multi-byte value
 * goes through a strict pair: allocate reserves a fixed-size slot in the shared buffer, the
 * encoder fills it, and flush writes exactly that many bytes and clears the slot. Calling allocate
 * twice without flush throws, so every path that allocates must flush before the next value.
 * Characters, booleans and shorts bypass the buffer and go straight to the stream.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public class CompactDataWriter {

    private byte[] buffer = new byte[8];
    /**
     * -1 means no slot is pending; otherwise this is the byte count that flush will write.
     */
    private int allocatedSize = -1;
    private int pos;

    /**
     * Reuses the buffer when it is large enough and resets pos to the slot start.
     */
    private void allocate(int len) {
        if (allocatedSize != -1)
            throw new IllegalStateException("Can't allocate a buffer until the previous one is flushed");
        if (buffer.length < len)
            buffer = new byte[len];
        allocatedSize = len;
        pos = 0;
    }

    /**
     * Fills a slot only; the caller must flush it. The bounds are 2^34, 2^41, 2^48 and 2^55,
     * matching the 35, 42, 49 and 56-bit forms that readCompactLong decodes.
     */
    private void writeLongCompact(long l) {
        if (l < 0x400000000L && l >= -0x400000000L) {
            // 0b11110xxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(5);
            byte[] b = buffer;
            int p = pos;
            pos++;
            // Example: l = 2^33 gives 0xf2 followed by four zero bytes, and the reader's (2 << 61)
            // >> 29 restores 2^33.
            b[p] = (byte) (0xf0 | ((l >> 32) & 0x07));
            pos++;
            b[p + 1] = (byte) (l >> 24);
            pos++;
            b[p + 2] = (byte) (l >> 16);
            pos++;
            b[p + 3] = (byte) (l >> 8);
            pos++;
            b[p + 4] = (byte) l;
        } else if (l < 0x20000000000L && l >= -0x20000000000L) {
            // 0b111110xx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(6);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) (0xf8 | ((l >> 40) & 0x03));
            pos++;
            b[p + 1] = (byte) (l >> 32);
            pos++;
            b[p + 2] = (byte) (l >> 24);
            pos++;
            b[p + 3] = (byte) (l >> 16);
            pos++;
            b[p + 4] = (byte) (l >> 8);
            pos++;
            b[p + 5] = (byte) l;
        } else if (l < 0x1000000000000L && l >= -0x1000000000000L) {
            // 0b1111110x xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(7);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) (0xfc | ((l >> 48) & 0x01));
            pos++;
            b[p + 1] = (byte) (l >> 40);
            pos++;
            b[p + 2] = (byte) (l >> 32);
            pos++;
            b[p + 3] = (byte) (l >> 24);
            pos++;
            b[p + 4] = (byte) (l >> 16);
            pos++;
            b[p + 5] = (byte) (l >> 8);
            pos++;
            b[p + 6] = (byte) l;
        } else if (l < 0x80000000000000L && l >= -0x80000000000000L) {
            // 0b11111110 xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(8);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) 0xfe;
            pos++;
            b[p + 1] = (byte) (l >> 48);
            pos++;
            b[p + 2] = (byte) (l >> 40);
            pos++;
            b[p + 3] = (byte) (l >> 32);
            pos++;
            b[p + 4] = (byte) (l >> 24);
            pos++;
            b[p + 5] = (byte) (l >> 16);
            pos++;
            b[p + 6] = (byte) (l >> 8);
            pos++;
            b[p + 7] = (byte) l;
        } else {
            // 0b11111111 xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(9);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) 0xff;
            pos++;
            b[p + 1] = (byte) (l >> 56);
            pos++;
            b[p + 2] = (byte) (l >> 48);
            pos++;
            b[p + 3] = (byte) (l >> 40);
            pos++;
            b[p + 4] = (byte) (l >> 32);
            pos++;
            b[p + 5] = (byte) (l >> 24);
            pos++;
            b[p + 6] = (byte) (l >> 16);
            pos++;
            b[p + 7] = (byte) (l >> 8);
            pos++;
            b[p + 8] = (byte) l;
        }
    }

    /**
     * Must follow each allocate; writes the whole slot even if fewer bytes were filled.
     */
    private void flush(OutputStream out) throws IOException {
        if (allocatedSize == -1)
            throw new IllegalStateException("Can't flush non-allocated buffer");
        // Zeroes unfilled slots so bytes left from an earlier, longer value are not sent.
        for (int i = pos; i < allocatedSize; i++)
            buffer[i] = (byte) 0;
        out.write(buffer, 0, allocatedSize);
        allocatedSize = -1;
    }

    /**
     * Zero is refused as readUtfChar refuses it, so a zero byte never appears inside an encoded
     * character.
     */
    public final void writeUtfChar(char c, OutputStream out) throws IOException {
        if (c == 0) {
            throw new UTFDataFormatException("unable to writeUtfChar with zero char");
        }
        if (c <= 0x7f) {
            writeByte(c, out);
        } else {
            int a;
            if (c <= 0x7ff) {
                // Packs both bytes into one short: bits 6 to 10 go under 110 and bits 0 to 5 under
                // 10. Example: é (233) gives 0xc3a9.
                a = 0xc080 + ((c << 2) & 0x1f00)
                        + (c & 0x3f);
            } else {
                // Three-byte form: the lead byte carries bits 12 to 15, then the short carries
                // bits 6 to 11 and 0 to 5.
                writeByte(0xe0 + (c >> 12), out);
                a = 0x8080 + ((c << 2) & 0x3f00)
                        + (c & 0x3f);
            }
            writeShort(a, out);
        }
    }

    public final void writeByte(int b, OutputStream out) throws IOException {
        out.write(b);
    }

    public final void writeLong(long v, OutputStream out) throws IOException {
        // Values inside the 28-bit int range use the int forms so that readLong, seeing a prefix
        // below 0xf0, decodes them with readCompactInt.
        if (v < 0x8000000 && v >= -0x8000000)
            writeCompactInt((int) v, out);
        else {
            writeLongCompact(v);
            // writeLongCompact only fills the slot; without this flush nothing is written and the
            // next allocate throws.
            flush(out);
        }
    }

    /**
     * The length is in chars, and -1 marks null, which is why readString treats -1 as null rather
     * than as broken data.
     */
    public final void writeString(String s, OutputStream out) throws IOException {
        if (s == null) {
            writeCompactInt(-1, out);
        } else {
            writeCompactInt(s.length(), out);
            for (int i = 0; i < s.length(); i ++)
                writeUtfChar(s.charAt(i), out);
        }
    }

    public final void writeBoolean(boolean v, OutputStream out) throws IOException {
        // One byte; readBoolean treats any nonzero byte as true.
        out.write(v ? 1 : 0);
    }

    /**
     * Big-endian: the high byte is written first.
     */
    public final void writeShort(int v, OutputStream out) throws IOException {
        out.write((v >>>  8) & 0xFF);
        out.write((v >>>  0) & 0xFF);
    }

    public final void writeCompactInt(int i, OutputStream out) throws IOException {
        // The ranges are ±2^6, ±2^13, ±2^20 and ±2^27. Example: -1 becomes 0x7f, and 100 falls to
        // the two-byte form 0x80 0x64.
        if (i < 0x40 && i >= -0x40) {
            // 0b0xxxxxxx
            allocate(1);
            // Masking to 7 bits keeps the top bit clear, so the byte reads as the one-byte prefix.
            buffer[pos++] = (byte) (i & 0x7f);
        } else if (i < 0x2000 && i >= -0x2000) {
            // 0b10xxxxxx xxxxxxxx
            allocate(2);
            // The high byte takes bits 8 to 13 of i under the 10 prefix; bits above 13 are dropped
            // because the range check already bounded them.
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) (0x80 | ((i >> 8) & 0x3f));
            pos++;
            b[p + 1] = (byte) i;
        } else if (i < 0x100000 && i >= -0x100000) {
            // 0b110xxxxx xxxxxxxx xxxxxxxx
            allocate(3);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) (0xc0 | ((i >> 16) & 0x1f));
            pos++;
            b[p + 1] = (byte) (i >> 8);
            pos++;
            b[p + 2] = (byte) i;
        } else if (i < 0x8000000 && i >= -0x8000000) {
            // 0b1110xxxx xxxxxxxx xxxxxxxx xxxxxxxx
            allocate(4);
            byte[] b = buffer;
            int p = pos;
            pos++;
            b[p] = (byte) (0xe0 | ((i >> 24) & 0x0f));
            pos++;
            b[p + 1] = (byte) (i >> 16);
            pos++;
            b[p + 2] = (byte) (i >> 8);
            pos++;
            b[p + 3] = (byte) i;
        } else {
            // Every int fits the first 35-bit branch of writeLongCompact, so ints outside ±2^27
            // take five bytes.
            writeLongCompact(i);
        }
        // Shared by all branches, including the long fallback, so each call leaves no slot
        // pending.
        flush(out);
    }
}
