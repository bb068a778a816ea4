/*
 * Holds a Pair of two references fixed at construction and a two-argument predicate;
 * AppUtils.findMatchingEntry uses them together.
 */
package com.fenvetro.dxmarket.client.util;

public class Pairs {

    public static class Pair<T1, T2> {

        public T2 getSecond() {
            return second;
        }

        public T1 getFirst() {
            return first;
        }

        /**
         * Either value may be null; findMatchingEntry returns both as null when nothing matches.
         */
        private final T1 first;
        private final T2 second;

        public Pair(T1 first, T2 second) {
            this.first = first;
            this.second = second;
        }

    }


    public static interface BiPredicate<H, T> {
        boolean test(H head, T tail);
    }

}
