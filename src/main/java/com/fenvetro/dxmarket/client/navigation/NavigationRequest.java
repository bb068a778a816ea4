/*
 * Base of navigation requests; only the marker constructor can be called from outside, and it
 * takes null.
 */
package com.fenvetro.dxmarket.client.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NavigationRequest {
    private NavigationRequest() {
    }

    public NavigationRequest(DefaultConstructorMarker marker) {
        this();
    }
}
