/*
 * Looks up the token session for a payload, and drops all sessions.
 */
package com.fenvetro.dxmarket.client.token.session;

public interface SessionStore {

    TokenSession getSession(SyncPayload payload);

    void clear();
}
