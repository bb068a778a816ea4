package com.fenvetro.dxmarket.client.navigation;

/**
 * The only constructor callers can reach ignores its argument.
 */
public abstract class NavigationRequest {
    private NavigationRequest() {
    }

    public NavigationRequest(c.f.b.g marker) {
        this();
    }
}
