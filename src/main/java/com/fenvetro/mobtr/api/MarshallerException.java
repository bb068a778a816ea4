package com.fenvetro.mobtr.api;

/**
 * Thrown when a {@link Marshaller} can not be created for the given {@link MarshallerParams}.
 */
public class MarshallerException extends Exception {
    public MarshallerException(String message) {
        super(message);
    }
}
