/*
 * Request to show a given screen with a data map, compared by value: two requests for the same
 * screen with equal data are equal.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ForwardRequest extends NavigationRequest {
    private final Map<String, Object> data;
    private final Screen opener;

    public final Map<String, Object> getData() {
        return this.data;
    }

    public final Screen getOpener() {
        return this.opener;
    }

    public ForwardRequest(Screen screen, Map<String, ? extends Object> map) {
        super(null);
        Intrinsics.checkNotNullParameter(screen, "opener");
        Intrinsics.checkNotNullParameter(map, "data");
        this.opener = screen;
        // The map is kept as passed, not copied, so later changes made by the caller show up here.
        this.data = (Map<String, Object>) map;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ForwardRequest) {
                ForwardRequest forwardRequest = (ForwardRequest) obj;
                if (Intrinsics.areEqual(this.opener, forwardRequest.opener) && Intrinsics.areEqual(this.data, forwardRequest.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Screen screen = this.opener;
        int i = 0;
        // For example, an opener hash of 2 and a data hash of 5 give 2 * 31 + 5 = 67.
        int hashCode = (screen != null ? screen.hashCode() : 0) * 31;
        Map<String, Object> map = this.data;
        if (map != null) {
            i = map.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "Forward(opener=" + this.opener + ", data=" + this.data + ")";
    }
}
