/*
 * Casts any object to the type the caller expects, unchecked here.
 */
package com.fenvetro.dxmarket.client.util.animation;

import org.jetbrains.annotations.NotNull;

public final class CastExtensionsKt {
    public static final <T> T cast(@NotNull Object $this$cast) {
        return (T) $this$cast;
    }
}
