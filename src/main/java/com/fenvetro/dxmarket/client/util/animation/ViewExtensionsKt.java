/*
 * Inflates a layout with the receiving ViewGroup as its parent.
 */
package com.fenvetro.dxmarket.client.util.animation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import org.jetbrains.annotations.NotNull;

public final class ViewExtensionsKt {
    @NotNull
    public static final View inflate(@NotNull ViewGroup $this$inflate, @LayoutRes int layoutId, boolean attachToRoot) {
        // Passing the parent gives the inflated view that parent's layout parameters. When
        // attachToRoot is true, LayoutInflater returns the parent rather than the new view.
        View view = LayoutInflater.from($this$inflate.getContext()).inflate(layoutId, (ViewGroup) $this$inflate, attachToRoot);
        return view;
    }
}
