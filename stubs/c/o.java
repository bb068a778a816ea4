package c;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Stand-in for Kotlin's kotlin.TuplesKt under its shrunk name.
 */
public final class o {
    private o() {
    }

    /** TuplesKt.to: first to second. */
    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
