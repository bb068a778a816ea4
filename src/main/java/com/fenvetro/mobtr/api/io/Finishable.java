package com.fenvetro.mobtr.api.io;

import java.io.IOException;

/**
 * A stream in the marshaller's input chain that is told when one read of objects ends.
 */
public interface Finishable {
    /**
     * Called after all objects of one read have been taken, to process what the stream still holds
     * for them.
     */
    public default void finish() throws IOException {
    }

    /**
     * Drops the state kept between reads.
     */
    public default void resetState() throws IOException {
    }
}
