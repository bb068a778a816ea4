/*
 * Always throws, naming the method; the generic return lets any typed method return its call.
 */
package com.fenvetro.dxmarket.client.arch.deprecated;

public final class DeprecatedApi {

    static <T> T throwDeprecated(String methodName) {
        throw new RuntimeException(methodName + "() is part of deprecated API.");
    }
}
