/*
 * Runs a two- or three-argument function only when every argument is non-null and returns its
 * result; if any argument is null it returns null without calling it.
 */
package com.fenvetro.dxmarket.client.util.animation;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockExtensionsKt {
    @Nullable
    public static final <T1, T2, R> R runIfAllNotNull(@Nullable T1 receiver, @Nullable T2 second, @NotNull Function2<? super T1, ? super T2, ? extends R> block) {
        // A null result can mean either a null argument or a block that itself returned null.
        return (receiver == null || second == null) ? null : block.invoke(receiver, second);
    }

    @Nullable
    public static final <T1, T2, T3, R> R runIfAllNotNull(@Nullable T1 receiver, @Nullable T2 second, @Nullable T3 third, @NotNull Function3<? super T1, ? super T2, ? super T3, ? extends R> block) {
        return (receiver == null || second == null || third == null) ? null : block.invoke(receiver, second, third);
    }
}
