package com.fenvetro.dxmarket.client.util;

/**
 * Argument checks that fail at once with the caller's message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws NullPointerException with the message when the value is null; else returns it.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * The same check as checkNotNull.
     */
    public static <T> T requireNonNull(T value, String message) {
        return checkNotNull(value, message);
    }

    /**
     * Throws IllegalArgumentException with the message when the text is empty; else returns it.
     */
    public static String checkNotEmpty(String text, String message) {
        if (text.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return text;
    }
}
