/*
 * Immutable value identifying a comment to send: symbol text, time and target platform, with
 * equality over all three.
 */
package com.fenvetro.dxmarket.client.comments;

import com.fenvetro.dxmarket.model.common.PlatformType;

public class CommentKey {
    private final String symbol;
    private final long time;
    private final PlatformType target;

    public CommentKey(String symbol, long time, PlatformType target) {
        this.symbol = symbol;
        this.time = time;
        this.target = target;
    }

    public String getSymbol() {
        return symbol;
    }

    public long getTime() {
        return time;
    }

    public PlatformType getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentKey)) {
            return false;
        }
        CommentKey k = (CommentKey) o;
        // symbol and target must be non-null, or this throws.
        return symbol.equals(k.symbol)
            && time == k.time
            && target.equals(k.target);
    }

    @Override
    public int hashCode() {
        // Example: for time 5, (int)(5 ^ 0) = 5, so the hash is symbol.hashCode() +
        // (target.hashCode()*31 + 5)*31.
        return symbol.hashCode() +
            (target.hashCode()*31 +
                (int)(time ^ (time >> 32)))*31;
    }
}
