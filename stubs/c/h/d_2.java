package c.h;

import java.util.Iterator;

import c.a.w;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Stand-in for Kotlin's kotlin.ranges.RangesKt under its shrunk name.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * from until to: the ints from from up to, not including, to. Its iterator is the shrunk
     * IntIterator (c.a.w) that callers cast it to.
     */
    public static Iterable<Integer> b(int from, int to) {
        final IntRange range = RangesKt.until(from, to);
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return new w(range.iterator());
            }
        };
    }
}
