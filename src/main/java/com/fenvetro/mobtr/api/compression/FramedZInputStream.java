package com.fenvetro.mobtr.api.compression;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZStreamException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JZlib's inflating stream over framed input. The marshaller gives it one frame at a time, and
 * ZInputStream takes the end of its input as the end for good; so the end of a frame reaches it as
 * "nothing read yet", and the next frame goes on with the same compressed stream. A read that finds
 * its frame at an end with nothing left to inflate (an empty heartbeat frame among them) answers the
 * end of the frame.
 */
class FramedZInputStream extends ZInputStream {
    FramedZInputStream(InputStream in) {
        super(new FrameInput(in));
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        FrameInput frame = (FrameInput) in;
        frame.ended = false;
        try {
            return super.read(b, off, len);
        } catch (ZStreamException e) {
            if (frame.ended && z.avail_in == 0) {
                return -1;
            }
            throw e;
        }
    }

    private static class FrameInput extends FilterInputStream {
        boolean ended;

        FrameInput(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            ended |= n < 0;
            return Math.max(0, n);
        }
    }
}
