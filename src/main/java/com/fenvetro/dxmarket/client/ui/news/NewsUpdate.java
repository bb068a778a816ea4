/*
 * Immutable news event carrying a list of indexes, with value semantics: two updates are equal
 * exactly when their index lists are equal, including when both lists are null.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.mobtr.collections.ObjectList;

import kotlin.jvm.internal.Intrinsics;

public final class NewsUpdate extends NewsEvent {

    private final ObjectList indexes;

    public NewsUpdate(ObjectList indexes) {
        super(null);
        this.indexes = indexes;
    }

    public final ObjectList getIndexes() {
        return this.indexes;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance short-cuts to true; any other object matches only if it is a
        // NewsUpdate with equal indexes.
        if (this != other) {
            if (other instanceof NewsUpdate) {
                NewsUpdate update = (NewsUpdate) other;
                if (Intrinsics.areEqual(this.indexes, update.indexes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ObjectList indexes = this.indexes;
        // A null list hashes to 0, which is consistent with equals treating two null lists as
        // equal.
        return indexes != null ? indexes.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "NewsUpdate(indexes=" + this.indexes + ")";
    }
}
