/*
 * Turns null, empty or whitespace-only strings into null and returns any other string unchanged,
 * so "  " becomes null while " a " stays " a ".
 */
package com.fenvetro.dxmarket.client.util.animation;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class StringExtensionsKt {
    @Nullable
    public static final String nullIfBlank(@Nullable String $this$nullIfBlank) {
        if ($this$nullIfBlank == null) return null;
        return StringsKt.isBlank((CharSequence)$this$nullIfBlank) ? null : $this$nullIfBlank;
    }
}
