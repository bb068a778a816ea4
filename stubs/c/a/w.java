package c.a;

import java.util.Iterator;

import kotlin.collections.IntIterator;

/**
 * Stand-in for Kotlin's kotlin.collections.IntIterator under its shrunk name; b is nextInt. It hands
 * on to the real IntIterator that it wraps.
 */
public final class w implements Iterator<Integer> {
    private final IntIterator iterator;

    public w(IntIterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Integer next() {
        return iterator.next();
    }

    /** nextInt(). */
    public int b() {
        return iterator.nextInt();
    }
}
