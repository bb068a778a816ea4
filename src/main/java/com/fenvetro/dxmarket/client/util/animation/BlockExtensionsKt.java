package com.fenvetro.dxmarket.client.util.animation;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockExtensionsKt {
    @Nullable
    public static final <T1, T2, R> R runIfAllNotNull(@Nullable T1 receiver, @Nullable T2 p1, @NotNull Function2<? super T1, ? super T2, ? extends R> block) {
        return (receiver == null || p1 == null) ? null : block.invoke(receiver, p1);
    }

    @Nullable
    public static final <T1, T2, T3, R> R runIfAllNotNull(@Nullable T1 receiver, @Nullable T2 p1, @Nullable T3 p2, @NotNull Function3<? super T1, ? super T2, ? super T3, ? extends R> block) {
        return (receiver == null || p1 == null || p2 == null) ? null : block.invoke(receiver, p1, p2);
    }
}
