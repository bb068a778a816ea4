package c.j;

import java.util.Iterator;

import c.f.a.b_2;
import kotlin.sequences.SequencesKt;

/**
 * Stand-in for Kotlin's kotlin.sequences.SequencesKt under its shrunk name.
 */
public final class f {
    private f() {
    }

    /** filter(predicate) of a sequence. */
    public static <T> Filtered<T> a(kotlin.sequences.Sequence<? extends T> sequence, b_2<? super T, Boolean> predicate) {
        return new Filtered<>(SequencesKt.filter(sequence, predicate));
    }

    /**
     * The sequence that filter returns, under the shrunk Sequence's member name: a is iterator.
     */
    public static final class Filtered<T> implements kotlin.sequences.Sequence<T> {
        private final kotlin.sequences.Sequence<T> sequence;

        Filtered(kotlin.sequences.Sequence<T> sequence) {
            this.sequence = sequence;
        }

        /** iterator(). */
        public Iterator<T> a() {
            return sequence.iterator();
        }

        @Override
        public Iterator<T> iterator() {
            return sequence.iterator();
        }
    }
}
