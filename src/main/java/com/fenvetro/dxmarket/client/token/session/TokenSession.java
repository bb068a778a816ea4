/*
 * Pairs a sorted model with the token last stored for it. The constructor accepts any token,
 * including null, while setToken rejects null with an IllegalArgumentException.
 */
package com.fenvetro.dxmarket.client.token.session;

import com.fenvetro.dxmarket.client.sorted.model.SortedModelImpl;

public class TokenSession {

    private final SortedModelImpl session;
    private String token;

    public TokenSession(SortedModelImpl session, String token) {
        this.session = session;
        this.token = token;
    }

    public SortedModelImpl getSession() {
        return session;
    }

    public void setToken(String token) {
        if (token == null) {
            throw new IllegalArgumentException("token");
        }
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
