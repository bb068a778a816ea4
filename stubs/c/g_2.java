package c;

import c.f.a.a_2;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Stand-in for Kotlin's kotlin.LazyKt under its shrunk name.
 */
public final class g_2 {
    private g_2() {
    }

    /** LazyKt.lazy(initializer): synchronized, the initializer runs once on the first read. */
    public static <T> f_2<T> a(a_2<? extends T> initializer) {
        final Lazy<T> lazy = LazyKt.lazy(initializer);
        return new f_2<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }

            @Override
            public String toString() {
                return lazy.toString();
            }
        };
    }
}
