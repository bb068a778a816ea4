/*
 * Builds a FeedSubscriber over a counting FeedSink and a bare StateModel whose account reports the
 * test's loggedIn field, then changes the level twice. While the user is logged in, the change
 * causes no reset. After loggedIn turns false, the next change resets the sink exactly once.
 */
package com.fenvetro.dxmarket.client.feed;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.AccountSource;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.live.EventsSubscription;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.NullCacheStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed keeps its events while the user is logged in and drops them at the first state change
 * after a logout.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSubscriberTest {

    /**
     * Read by the anonymous AccountSource on every isAuthenticated call, so flipping the field
     * changes what the subscriber sees without rebuilding anything.
     */
    private boolean loggedIn = true;
    private int resets;

    @Test
    public void stateChangeAfterLogoutResetsTheSink() {
        CacheStorer.setStorage(new NullCacheStorage());
        AccountSource owner = new AccountSource() {
            public CredentialsTO getUser() {
                return null;
            }

            public AuthActionVisitor getSessionContext() {
                return null;
            }

            public boolean isAuthenticated() {
                return loggedIn;
            }
        };
        StateModel state = new StateModel(owner) {
        };
        FeedSink sink = new FeedSink() {
            public long getSequence() {
                return 0;
            }

            public void append(ElementList events, int oldSize, long newSequence) {
            }

            public void reset() {
                resets++;
            }
        };
        // No reference to the subscriber is kept; the test observes it only through the sink's
        // reset count.
        new FeedSubscriber(sink, EventsSubscription.getInstance(new DataRegistry()), state, null);

        state.setLevel(2);
        assertEquals(0, resets);

        loggedIn = false;
        state.setLevel(1);
        assertEquals(1, resets);
    }
}
