package org.jetbrains.anko;

import android.content.Context;

/**
 * Stand-in for Anko's dimension helpers (Anko is not served by the registry): the member the code
 * calls.
 */
public final class DimensionsKt {
    private DimensionsKt() {
    }

    /** Density-independent pixels to pixels. */
    public static int dip(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
