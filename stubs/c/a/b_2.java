package c.a;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;

/**
 * Stand-in for Kotlin's kotlin.collections.ArraysKt under its shrunk name.
 */
public final class b_2 {
    private b_2() {
    }

    /** toList() of an array. */
    public static <T> List<T> a(T[] array) {
        return ArraysKt.toList(array);
    }

    /** asSequence() of an array. */
    public static <T> Sequence<T> g(T[] array) {
        return ArraysKt.asSequence(array);
    }
}
