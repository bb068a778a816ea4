/*
 * Copies plain lists into ElementList and truncates an ElementList to a maximum size.
 */
package com.fenvetro.dxmarket.client.util.animation;

import com.fenvetro.mobtr.api.ElementList;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ListExtensionsKt {
    @NotNull
    public static final ElementList limit(@NotNull ElementList $this$limit, int maxSize) {
        // Returns the same instance when it already fits, so callers get no copy. For example,
        // size 5 with maxSize 3 yields a new list holding elements 0 to 2.
        if ($this$limit.size() <= maxSize) {
            return $this$limit;
        }
        ElementList newList = new ElementList(maxSize);
        for (int i = 0; i < maxSize; i++) {
            newList.add($this$limit.get(i));
        }
        return newList;
    }

    @NotNull
    public static final ElementList toApiList(@NotNull List<? extends Object> items) {
        // Copies items in the list's iteration order into an ElementList presized to match.
        ElementList result = new ElementList(items.size());
        for (Object obj : items) {
            result.add(obj);
        }
        return result;
    }
}
