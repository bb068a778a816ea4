/*
 * Keeps one TokenSession per SyncPayload in a Hashtable, creating a session with an empty token on
 * first lookup. Equal payloads share one session.
 */
package com.fenvetro.dxmarket.client.token.session;

import com.fenvetro.dxmarket.client.sorted.model.SortedModelImpl;
import com.fenvetro.dxmarket.client.core.news.InstrumentKeyAdapter;

import java.util.Hashtable;

public class HashSessionStore implements  SessionStore {

    private final Hashtable<SyncPayload, TokenSession> sessions = new Hashtable<SyncPayload, TokenSession>();

    @Override
    public TokenSession getSession(final SyncPayload payload) {
        // A null payload throws here, because Hashtable rejects null keys.
        if (!sessions.containsKey(payload)) {
            sessions.put(payload, new TokenSession(new SortedModelImpl(new InstrumentKeyAdapter()), ""));
        }
        return sessions.get(payload);
    }

    @Override
    public void clear() {
        sessions.clear();
    }

}
