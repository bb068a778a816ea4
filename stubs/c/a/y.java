package c.a;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Stand-in for Kotlin's kotlin.collections.MapsKt under its shrunk name.
 */
public final class y {
    private y() {
    }

    /** emptyMap(). */
    public static <K, V> Map<K, V> a() {
        return MapsKt.emptyMap();
    }

    /** mapOf(vararg pairs): keys in the order given. */
    @SafeVarargs
    public static <K, V> Map<K, V> a(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
