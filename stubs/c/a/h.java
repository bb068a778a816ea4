package c.a;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/**
 * Stand-in for Kotlin's kotlin.collections.CollectionsKt under its shrunk name.
 */
public final class h {
    private h() {
    }

    /** emptyList(). */
    public static <T> List<T> a() {
        return CollectionsKt.emptyList();
    }

    /** listOf(element): a list of the one element. */
    public static <T> List<T> a(T element) {
        return CollectionsKt.listOf(element);
    }

    /** The indices property of a collection: 0 until its size. */
    public static IntRange a(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    /** listOf(vararg elements). */
    @SafeVarargs
    public static <T> List<T> b(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** toMutableList() of a collection: a new ArrayList with its elements. */
    public static <T> List<T> b(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    /** sort() of a mutable list in natural order. */
    public static <T extends Comparable<? super T>> void c(List<T> list) {
        CollectionsKt.sort(list);
    }

    /** lastOrNull() of a list. */
    public static <T> T e(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }
}
