/*
 * Carries a single loading flag as a NewsEvent, with equality, hashing and toString based only on
 * that flag.
 */
package com.fenvetro.dxmarket.client.ui.news;

public final class NewsLoading extends NewsEvent {
    private boolean loading;

    public final boolean isLoading() {
        return this.loading;
    }

    public NewsLoading(boolean loading) {
        super(null);
        this.loading = loading;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof NewsLoading) && this.loading == ((NewsLoading) obj).loading;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Yields 1 for true and 0 for false, which matches equals.
        boolean z = this.loading;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    public String toString() {
        return "NewsLoading(isLoading=" + this.loading + ")";
    }
}
