/*
 * Decodes the variable-length format that CompactDataWriter produces: the leading one-bits of the
 * first byte give the total byte count, and the remaining bits plus the following bytes form a
 * sign-extended big-endian value. Multi-byte bodies are pulled into a reusable buffer by fill,
 * which resets pos, and the decoding steps then consume it through pos and readRawInt. Strings are
 * a compact length, with -1 for null, followed by that many characters in a one-to-three-byte UTF
 * form that rejects zero bytes and overlong encodings.
 */
package com.fenvetro.mobtr.api;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

/**
 * Reads compactly encoded integers, longs, booleans and UTF strings from an input stream.
 */
public class CompactDataReader {
    /**
     * Scratch space for multi-byte bodies. fill grows it when needed but never shrinks it, and pos
     * indexes the next unread byte.
     */
    private byte[] buffer = new byte[8];
    private int pos;

    /**
     * Consumes four bytes at pos as a big-endian int. The caller must have filled at least four
     * bytes beyond pos.
     */
    private int readRawInt() {
        byte[] b = buffer;
        int nextPos = pos;
        nextPos++;
        pos = nextPos;
        int i = b[nextPos - 1] << 24;
        nextPos++;
        pos = nextPos;
        i |= (b[nextPos - 1] & 0xff) << 16;
        nextPos++;
        pos = nextPos;
        i |= (b[nextPos - 1] & 0xff) << 8;
        pos++;
        i |= b[pos - 1] & 0xff;
        return i;
    }

    /**
     * Loops because read may return fewer bytes than asked. A -1 before n bytes arrive throws
     * EOFException. Earlier buffered bytes are overwritten, so callers finish with them first.
     */
    private void fill(int n, InputStream in) throws IOException {
        if (buffer.length < n)
            buffer = new byte[n];
        for (int l = 0; l < n;) {
            int r = in.read(buffer, l, n - l);
            if (r < 0)
                throw new EOFException();
            l += r;
        }
        pos = 0;
    }

    /**
     * first holds the first byte sign-extended, so prefix tests mask it. The prefix fixes the byte
     * count and the payload is sign-extended: 0x80 0x64 decodes to 100, 0x7f to -1.
     */
    private int readCompactInt(int first, InputStream in) throws IOException {
        // One byte with a 7-bit payload: shifting left then right through a byte sign-extends bit
        // 6, so 0x3f gives 63 and 0x7f gives -1.
        if ((first & 0x80) == 0) {
            // 0b0xxxxxxx
            return (byte) (first << 1) >> 1;
        }
        // Two bytes with a 14-bit payload; the shift pair sign-extends bit 13, so 0xbf 0xff gives
        // -1.
        if ((first & 0xC0) == 0x80) {
            // 0b10xxxxxx xxxxxxxx
            fill(1, in);
            int i = ((first & 0x3f) << 8) | (buffer[pos++] & 0xff);
            return i << 18 >> 18;
        }
        // Three bytes with a 21-bit payload, sign-extended from bit 20.
        if ((first & 0xE0) == 0xC0) {
            // 0b110xxxxx xxxxxxxx xxxxxxxx
            fill(2, in);
            byte[] b = buffer;
            int p = pos;
            pos++;
            int i = ((first & 0x1f) << 16) | ((b[p] & 0xff) << 8);
            int res = i | (b[pos++] & 0xff);
            return res << 11 >> 11;
        }
        // Four bytes with a 28-bit payload, sign-extended from bit 27.
        if ((first & 0xF0) == 0xE0) {
            // 0b1110xxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(3, in);
            byte[] b = buffer;
            int i = ((first & 0x0f) << 24) | ((b[pos++] & 0xff) << 16) | ((b[pos++] & 0xff) << 8);
            return (i | (b[pos++] & 0xff)) << 4 >> 4;
        }
        // Longer prefixes are decoded as a long and clamped: a stored 2^40 returns
        // Integer.MAX_VALUE.
        long res = readCompactLong(first, in);
        return res > Integer.MAX_VALUE ? Integer.MAX_VALUE : res < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) res;
    }

    private long readCompactLong(int first, InputStream in) throws IOException {
        long l;
        // Five bytes in all: the 3 payload bits of the first byte land at bits 32 to 34,
        // sign-extended from bit 34. The 4 filled bytes become the low half at the end.
        if ((first & 0xf8) == 0xf0) {
            // 0b11110xxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(4, in);
            l = ((long) (first & 0x07) << 61) >> 29;
        } else if ((first & 0xfc) == 0xf8) {
            // 0b111110xx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(5, in);
            // Six bytes: 2 bits plus one byte give bits 32 to 41, sign-extended, then four bytes
            // remain for the low half.
            l = ((long) ((first & 0x03) << 8 | buffer[pos++] & 0xff) << 54) >> 22;
        } else if ((first & 0xfe) == 0xfc) {
            // 0b1111110x xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(6, in);
            byte[] b = buffer;
            int i = ((first & 0x01) << 16) | ((b[pos++] & 0xff) << 8);
            // Seven bytes: 1 bit plus two bytes give bits 32 to 48.
            l = ((long) (i | (b[pos++] & 0xff)) << 47) >> 15;
        } else if (first == (byte) 0xfe) {
            // 0b11111110 xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(7, in);
            byte[] b = buffer;
            int i = ((b[pos++] & 0xff) << 16) | ((b[pos++] & 0xff) << 8);
            // Eight bytes: three bytes give bits 32 to 55.
            l = ((long) (i | (b[pos++] & 0xff)) << 40) >> 8;
        } else { // 0b11111111
            // 0b11111111 xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx xxxxxxxx
            fill(8, in);
            // Nine bytes: a full high int, so every long value is reachable.
            l = (long) readRawInt() << 32;
        }
        // Masking to an unsigned long keeps a negative low int from overwriting the high bits
        // already placed.
        return l | (readRawInt() & 0xffffffffL);
    }

    public final boolean readBoolean(InputStream in) throws IOException {
        int i = in.read();
        if (i < 0)
            throw new EOFException();
        return i != 0;
    }

    public final byte readByte(InputStream in) throws IOException {
        int i = in.read();
        if (i < 0)
            throw new EOFException();
        return (byte) i;
    }

    public final String readString(InputStream in) throws IOException {
        int length = readInt(in);
        // Matches the -1 that writeString sends for null. The length counts characters, not bytes.
        if (-1 == length)
            return null;
        if (length < 0) //assume that data broken
            throw new IOException("input stream contains broken data");
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < length; i ++)
            c.append(readUtfChar(in));
        return c.toString();
    }

    public final int readInt(InputStream in) throws IOException {
        return readCompactInt(readByte(in), in);
    }

    public final long readLong(InputStream in) throws IOException {
        byte first = readByte(in);
        // Prefixes 0xf0 to 0xff mark the 35-to-64-bit forms. Anything else is an int form, which
        // is how writeLong sends values inside the 28-bit range.
        return (first & 0xf0) == 0xf0 ? readCompactLong(first, in) : readCompactInt(first, in);
    }

    public final char readUtfChar(InputStream in) throws IOException {
        int res;
        // c is sign-extended, so c >= 0 after the zero check means a single byte from 0x01 to
        // 0x7f.
        int c = readByte(in);
        if (c == 0)
            throw new UTFDataFormatException("unable to readUtfChar with zero char");
        if (c >= 0)
            return (char) c;
        if ((c & 0xe0) == 0xc0) {
            res = c & 0x1f;
            // A two-byte value below 0x80 (lead 0xc0 or 0xc1) is an overlong form and is rejected.
            if (res < 2)
                throw new UTFDataFormatException();
        } else if ((c & 0xf0) == 0xe0) {
            int second = readByte(in);
            if ((second & 0xc0) != 0x80)
                throw new UTFDataFormatException();
            res = ((c & 0x0f) << 6) + (second & 0x3f);
            // Below 32 at this point means a three-byte value under 0x800, which is also overlong.
            if (res < 32)
                throw new UTFDataFormatException();
        } else {
            throw new UTFDataFormatException();
        }
        c = readByte(in);
        if ((c & 0xc0) != 0x80)
            throw new UTFDataFormatException();
        // Example: 0xc3 0xa9 gives res 3, then (3 << 6) + 0x29 = 233, the character é.
        return (char) ((res << 6) + (c & 0x3f));
    }
}
