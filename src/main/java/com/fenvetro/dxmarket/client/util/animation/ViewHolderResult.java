/*
 * Immutable pair of a View and its holder with value equality, so two results match when both
 * their views and their holders are equal.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewHolderResult<T> {
    @NotNull
    private final View view;
    private final T holder;

    public ViewHolderResult(@NotNull View view, T t) {
        this.view = view;
        this.holder = t;
    }

    @NotNull
    public final View getView() {
        return this.view;
    }

    public final T getHolder() {
        return this.holder;
    }

    /**
     * True for the same object, or for another ViewHolderResult whose view and holder are equal by
     * null-safe comparison; the generic type is not checked.
     */
    public boolean equals(@Nullable Object object) {
        if (this != object) {
            if (object instanceof ViewHolderResult) {
                ViewHolderResult viewHolderResult = (ViewHolderResult) object;
                if (!Intrinsics.areEqual(this.view, viewHolderResult.view) || !Intrinsics.areEqual(this.holder, viewHolderResult.holder)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Computes 31 times the view's hash plus the holder's hash, with 0 for a null holder, which
     * agrees with equals.
     */
    public int hashCode() {
        View view = this.view;
        int n = 0;
        int result = (view != null ? view.hashCode() : 0) * 31;
        T t = this.holder;
        if (t != null) {
            n = t.hashCode();
        }
        return result + n;
    }

    @NotNull
    public String toString() {
        return "OldFashionedViewHolderPatternResult(view=" + (Object) this.view + ", holder=" + (Object) this.holder + ")";
    }
}
